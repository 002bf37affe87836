/*
 * String counterpart of EqualFilter: matches one field against string values and renders
 * eq(field,values). The values are joined by StringUtils.join, which is passed "," and a true
 * flag.
 */
package com.dp.arts.client.filter;

import com.dp.arts.client.request.LeafNode;
import com.dp.arts.client.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class StringEqualFilter extends Filter {

    private static final long serialVersionUID = 5523099097483467873L;

    private LeafNode node;
    private List<String> valueList;

    @SuppressWarnings("unused")
    private StringEqualFilter() {}

    public StringEqualFilter(String field, String value) {

        this.node = new LeafNode(field);
        // A mutable LinkedList lets addValue append after the single-value constructor has run.
        this.valueList = new LinkedList<String>();
        this.valueList.add(value);
    }

    public StringEqualFilter(String field, List<String> valueList) {

        this.node = new LeafNode(field);
        // The caller's list is kept by reference, so addValue appends to it; with a null list,
        // addValue throws.
        this.valueList = valueList;
    }

    public void addValue(String value) {

        this.valueList.add(value);
    }

    @Override
    public String serialize() {

        // Unlike EqualFilter, which uses the one-argument join, this call passes a separator and
        // an extra flag for string values.
        return "eq(" + this.node + "," + StringUtils.join(valueList, ",", true) + ")";
    }

    public LeafNode getNode() {

        return node;
    }

    public List<String> getValueList() {

        return valueList;
    }
}
