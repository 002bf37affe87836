/*
 * Radius query around a point on a geo field, rendered as geo(field,point,distance). The point can
 * be given as a Poi, as longitude and latitude, or through the deprecated "lng:lat" string form.
 */
package com.dp.arts.client.request;

public class GeoQuery extends Query {

    private static final long serialVersionUID = -7102505567449539299L;

    private String field;

    private Poi poi;

    private int distance;

    @SuppressWarnings("unused")
    private GeoQuery() {}

    public GeoQuery(String field, Poi poi, int distance) {

        this.field = field;
        this.poi = poi;
        this.distance = distance;
    }

    public GeoQuery(String field, double lng, double lat, int distance) {

        this(field, new Poi(lng, lat), distance);
    }

    @Deprecated
    public GeoQuery(String field, String poi, int distance) {

        // Unlike the shape queries, a string that does not split into exactly two parts throws
        // IllegalArgumentException instead of being skipped. For example, "121.4:31.2" gives
        // longitude 121.4 and latitude 31.2.
        String[] tokens = poi.split(":");
        if (tokens.length != 2) {
            throw new IllegalArgumentException("invalid poi " + poi);
        }

        this.field = field;
        this.distance = distance;
        this.poi = new Poi(Double.valueOf(tokens[0]), Double.valueOf(tokens[1]));
    }

    @Override
    public String serialize() {

        return "geo(" + field + "," + poi + "," + distance + ")";
    }

    public String getField() {

        return field;
    }

    public Poi getPoi() {

        return poi;
    }

    public int getDistance() {

        return distance;
    }
}
