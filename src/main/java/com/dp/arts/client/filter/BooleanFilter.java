package com.dp.arts.client.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the filters that combine child filters; callers add to the live list.
 */
public abstract class BooleanFilter extends Filter {

    private static final long serialVersionUID = 4630975182531306474L;

    /**
     * Children are written in the order added, e.g. and(or(eq(type,1)),eq(power,3.5)).
     */
    private List<Filter> filterList = new ArrayList<Filter>();

    public List<Filter> getFilterList() {

        return filterList;
    }
}
