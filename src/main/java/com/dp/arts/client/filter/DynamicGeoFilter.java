/*
 * Holds a geo field name, a distance field name and a point, and renders them as
 * dynamicgeo(geoField,distanceField,point).
 */
package com.dp.arts.client.filter;

import com.dp.arts.client.request.Poi;

public class DynamicGeoFilter extends Filter {

    private static final long serialVersionUID = -5743816314049604790L;
    
    private String geoField;
    private String distanceField;
    private Poi poi;
    
    /**
     * The private no-argument constructor leaves every field null, so other code must use the
     * three-argument form.
     */
    @SuppressWarnings("unused")
    private DynamicGeoFilter() {}
    
    public DynamicGeoFilter(String geoField, String distanceField, Poi poi) {
        
        this.geoField = geoField;
        this.distanceField = distanceField;
        this.poi = poi;
    }

    @Override
    public String serialize() {
        
        // poi.toString() is called directly, so a null point throws NullPointerException here
        // rather than at construction.
        return "dynamicgeo(" + geoField + "," + distanceField + "," + poi.toString() + ")";
    }

    public String getGeoField() {
        return geoField;
    }

    public String getDistanceField() {
        return distanceField;
    }

    public Poi getPoi() {
        return poi;
    }

}
