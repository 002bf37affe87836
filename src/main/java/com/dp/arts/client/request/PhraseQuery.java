/*
 * Phrase query on one field holding an ordered token list, rendered as phrase(field,tokens). The
 * tokens are joined through StringUtils with "," and a true flag.
 */
package com.dp.arts.client.request;

import com.dp.arts.client.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PhraseQuery extends Query {

    private static final long serialVersionUID = 4439082365504298831L;

    private String field;

    private List<String> tokenList;

    @SuppressWarnings("unused")
    private PhraseQuery() {}

    public PhraseQuery(String field, String token) {

        // The list must exist before addToken runs, so it is created first.
        tokenList = new ArrayList<String>();
        this.field = field;
        addToken(token);
    }

    public PhraseQuery(String field, List<String> tokens) {

        this.field = field;
        // Each element is added through addToken into a fresh list, so later changes to the
        // caller's list do not reach this query.
        tokenList = new ArrayList<String>();

        for (String token : tokens) {
            addToken(token);
        }
    }

    public void addToken(String token) {

        tokenList.add(token);
    }

    @Override
    public String serialize() {

        return "phrase(" + field + "," + StringUtils.join(tokenList, ",", true) + ")";
    }

    public String getField() {

        return field;
    }

    public List<String> getTokenList() {

        return tokenList;
    }
}
