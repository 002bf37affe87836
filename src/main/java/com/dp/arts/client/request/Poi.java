package com.dp.arts.client.request;

import java.io.Serializable;

/**
 * A point given longitude first; inside an expression it is written as "lng:lat".
 */
public class Poi implements Serializable {

    private static final long serialVersionUID = 2652315318206454113L;

    private double lng;

    private double lat;

    public Poi(double lng, double lat) {

        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public String toString() {

        // Each part prints as a Java double, so Poi(1, 2) is written "1.0:2.0".
        return lng + ":" + lat;
    }
}
