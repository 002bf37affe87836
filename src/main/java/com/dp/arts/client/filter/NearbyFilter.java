/*
 * Deprecated filter that renders nearby(field,point,distance) from a field name, a point and an
 * integer distance.
 */
package com.dp.arts.client.filter;

import com.dp.arts.client.request.Poi;

@Deprecated
public class NearbyFilter extends Filter {

    private static final long serialVersionUID = 147570881938654024L;

    private String fieldName;

    private Poi poi;

    private int distance;

    public NearbyFilter(String fieldName, Poi poi, int distance) {

        this.fieldName = fieldName;
        this.poi = poi;
        this.distance = distance;
    }

    @Override
    public String serialize() {

        // Unlike DynamicGeoFilter, the distance here is a fixed number rather than a field name; a
        // null poi throws NullPointerException.
        return "nearby(" + fieldName + "," + poi.toString() + "," + distance + ")";
    }

    public String getFieldName() {

        return fieldName;
    }

    public Poi getPoi() {

        return poi;
    }

    public int getDistance() {

        return distance;
    }

}
