/*
 * Renders a disjunction of queries as or(...) around the query list from BooleanQuery, joined by
 * StringUtils.
 */
package com.dp.arts.client.request;

import com.dp.arts.client.util.StringUtils;

public class OrQuery extends BooleanQuery {

    private static final long serialVersionUID = 5241005373067948609L;

    @Override
    public String serialize() {

        return "or(" + StringUtils.join(getQueryList()) + ")";
    }
}
