/*
 * Query on one field rendered as keyword(field,value). The keyword is passed through
 * StringUtils.urlEncode, while the field name is written as is.
 */
package com.dp.arts.client.request;

import com.dp.arts.client.util.StringUtils;

public class KeywordQuery extends Query {

    private static final long serialVersionUID = -7139836520937232690L;

    private String field;
    private String keyword;

    @SuppressWarnings("unused")
    private KeywordQuery() {}

    public KeywordQuery(String field, String keyword) {

        this.field = field;
        this.keyword = keyword;
    }

    @Override
    public String serialize() {

        return "keyword(" + field + "," + StringUtils.urlEncode(keyword) + ")";
    }

    public String getField() {

        return field;
    }

    public String getKeyword() {

        // Returns the raw keyword; encoding is applied only in serialize.
        return keyword;
    }

}
