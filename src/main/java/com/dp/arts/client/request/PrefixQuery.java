/*
 * Prefix match on one field rendered as prefix(field,value). The prefix is passed through
 * StringUtils.urlEncode, and the field name is written unchanged.
 */
package com.dp.arts.client.request;

import com.dp.arts.client.util.StringUtils;

public class PrefixQuery extends Query {

    private static final long serialVersionUID = -5142135192975613461L;

    private String field;
    private String prefix;

    @SuppressWarnings("unused")
    private PrefixQuery() {}

    public PrefixQuery(String field, String prefix) {

        this.field = field;
        this.prefix = prefix;
    }

    @Override
    public String serialize() {

        return "prefix(" + field + "," + StringUtils.urlEncode(prefix) + ")";
    }

    public String getField() {

        return field;
    }

    public String getPrefix() {

        // Returns the raw prefix; encoding is applied only in serialize.
        return prefix;
    }
}
