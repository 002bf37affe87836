/*
 * Same shape as DistanceFunction, but it renders mindist(field,point), so the two differ only in
 * the operator name they emit.
 */
package com.dp.arts.client.function;

import com.dp.arts.client.request.Poi;

public class MinDistanceFunction extends Function {

    private static final long serialVersionUID = 6076377367510491747L;

    private String field;

    private Poi poi;

    @SuppressWarnings("unused")
    private MinDistanceFunction() {}

    public MinDistanceFunction(String field, Poi poi) {

        this.field = field;
        this.poi = poi;
    }

    public MinDistanceFunction(String field, double lng, double lat) {

        this.field = field;
        // This overload builds the Poi from longitude then latitude, the same order used by the
        // lng, lat overload of DistanceFunction.
        this.poi = new Poi(lng, lat);
    }

    @Override
    public String serialize() {

        return "mindist(" + field + "," + poi + ")";
    }

    public String getField() {

        return field;
    }

    public Poi getPoi() {

        return poi;
    }
}
