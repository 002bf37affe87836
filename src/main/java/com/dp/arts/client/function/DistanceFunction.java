/*
 * Function that relates a named field to a point and renders as dist(field,point). It can be
 * wrapped in a LeafNode so that the computed value stands where a field name would.
 */
package com.dp.arts.client.function;

import com.dp.arts.client.request.Poi;

public class DistanceFunction extends Function {

    private static final long serialVersionUID = 3114138716721962819L;

    private String field;

    private Poi poi;

    @SuppressWarnings("unused")
    private DistanceFunction() {}

    public DistanceFunction(String field, Poi poi) {

        this.field = field;
        this.poi = poi;
    }

    public DistanceFunction(String field, double lng, double lat) {

        this.field = field;
        // This overload builds the Poi itself from longitude and latitude, in that argument order.
        this.poi = new Poi(lng, lat);
    }

    @Override
    public String serialize() {

        return "dist(" + field + "," + poi + ")";
    }

    public String getField() {

        return field;
    }

    public Poi getPoi() {

        return poi;
    }
}
