/*
 * Renders a conjunction of queries as and(...) around the query list from BooleanQuery, joined by
 * StringUtils.
 */
package com.dp.arts.client.request;

import com.dp.arts.client.util.StringUtils;

public class AndQuery extends BooleanQuery {

    private static final long serialVersionUID = 3543599817843058408L;

    @Override
    public String serialize() {

        return "and(" + StringUtils.join(getQueryList()) + ")";
    }
}
