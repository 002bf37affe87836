/*
 * Builds a query from "x:y" point strings plus a distance and renders
 * openshape(field,distance,points). Point parsing follows the same rules as ClosedShapeQuery.
 */
package com.dp.arts.client.request;

import com.dp.arts.client.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenShapeQuery extends Query {

    private static final long serialVersionUID = -4819564754071014532L;

    private String field;

    private int distance;

    private List<Poi> pointList;

    @SuppressWarnings("unused")
    private OpenShapeQuery() {}

    public OpenShapeQuery(String field, int distance, List<String> pointList) {

        this.field = field;
        this.distance = distance;
        // The capacity is the input count. Entries that do not split into exactly two tokens are
        // dropped, so ["1:2","bad"] keeps one point, while non-numeric parts throw
        // NumberFormatException.
        this.pointList = new ArrayList<Poi>(pointList.size());

        for (String string : pointList) {
            String[] tokens = string.split(":");

            if (tokens.length == 2) {
                this.pointList.add(new Poi(Double.valueOf(tokens[0]), Double.valueOf(tokens[1])));
            }
        }
    }

    @Override
    public String serialize() {

        return "openshape(" + field + "," + distance + "," + StringUtils.join(pointList) + ")";
    }

    public String getField() {

        return field;
    }

    public int getDistance() {

        return distance;
    }

    public List<Poi> getPointList() {

        return pointList;
    }

}
