/*
 * Renders a conjunction of filters as and(...) around the filter list from the BooleanFilter
 * parent, joined by StringUtils.
 */
package com.dp.arts.client.filter;

import com.dp.arts.client.util.StringUtils;

public class AndFilter extends BooleanFilter {

    private static final long serialVersionUID = -778380024525158861L;

    @Override
    public String serialize() {

        return "and(" + StringUtils.join(getFilterList()) + ")";
    }

}
