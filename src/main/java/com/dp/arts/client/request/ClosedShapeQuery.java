/*
 * Builds a shape query from "x:y" point strings, parsing each into a Poi, and renders
 * closedshape(field,points).
 */
package com.dp.arts.client.request;

import com.dp.arts.client.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClosedShapeQuery extends Query {

    private static final long serialVersionUID = 5748795446611716391L;

    private String field;

    private List<Poi> pointList;

    @SuppressWarnings("unused")
    private ClosedShapeQuery() {}

    public ClosedShapeQuery(String field, List<String> pointList) {

        this.field = field;
        // The list is presized to the input count, but malformed entries are dropped, so it may
        // end up shorter.
        this.pointList = new ArrayList<Poi>(pointList.size());

        for (String string : pointList) {
            String[] tokens = string.split(":");

            // An entry that does not split into exactly two tokens is skipped, for example
            // "1.5:2:3". A non-numeric token still throws NumberFormatException.
            if (tokens.length == 2) {
                this.pointList.add(new Poi(Double.valueOf(tokens[0]), Double.valueOf(tokens[1])));
            }
        }
    }

    @Override
    public String serialize() {

        return "closedshape(" + field + "," + StringUtils.join(pointList) + ")";
    }

    public String getField() {

        return field;
    }

    public List<Poi> getPointList() {

        return pointList;
    }
}
