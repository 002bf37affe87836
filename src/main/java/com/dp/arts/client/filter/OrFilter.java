/*
 * Renders a disjunction of filters as or(...) around the filter list from the BooleanFilter
 * parent, joined by StringUtils.
 */
package com.dp.arts.client.filter;

import com.dp.arts.client.util.StringUtils;

public class OrFilter extends BooleanFilter {

    private static final long serialVersionUID = 7418351670308790350L;
    
    @Override
    public String serialize() {
        
        return "or(" + StringUtils.join(getFilterList()) + ")";
    }

}
