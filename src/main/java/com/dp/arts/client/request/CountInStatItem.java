/*
 * Statistic item that renders countin(node,values) for a field and a required non-empty list of
 * string values.
 */
package com.dp.arts.client.request;

import com.dp.arts.client.util.StringUtils;

import java.util.List;

public class CountInStatItem extends StatItem {

    private static final long serialVersionUID = -8440340664673642598L;

    private List<String> filterList;

    public CountInStatItem(String field, List<String> filterList) {

        super(field);

        // A null or empty list is rejected with IllegalArgumentException; super(field) has already
        // run by then.
        if (filterList == null || filterList.isEmpty()) {
            throw new IllegalArgumentException("filter list shouldn't be blank");
        }
        this.filterList = filterList;
    }

    @Override
    public String toString() {

        // getNode comes from StatItem, and the values are joined with "," and a true flag, as in
        // StringEqualFilter.
        return "countin(" + getNode() + "," + StringUtils.join(filterList, ",", true) + ")";
    }

    public List<String> getFilterList() {

        return filterList;
    }
}
