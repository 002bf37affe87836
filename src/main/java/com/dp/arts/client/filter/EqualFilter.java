/*
 * Matches a field against one or more numeric values and renders eq(field,values), where the field
 * comes from a LeafNode and the values are joined by StringUtils.
 */
package com.dp.arts.client.filter;

import com.dp.arts.client.request.LeafNode;
import com.dp.arts.client.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class EqualFilter extends Filter {

    private static final long serialVersionUID = 6278130838917980022L;

    private LeafNode node;
    private List<Number> valueList;

    @SuppressWarnings("unused")
    private EqualFilter() {}

    public EqualFilter(String field, Number value) {

        this.node = new LeafNode(field);
        // A LinkedList is created so that addValue can grow a list that starts with one value.
        this.valueList = new LinkedList<Number>();
        this.valueList.add(value);
    }

    public EqualFilter(String field, List<Number> valueList) {

        this.node = new LeafNode(field);
        // The caller's list is stored by reference, so addValue appends to that same list.
        this.valueList = valueList;
    }

    public void addValue(Number value) {

        this.valueList.add(value);
    }

    @Override
    public String serialize() {

        // The node is concatenated through LeafNode.toString, which yields the plain field name
        // for a node built from a String.
        return "eq(" + this.node + "," + StringUtils.join(valueList) + ")";
    }

    public LeafNode getNode() {

        return node;
    }

    public List<Number> getValueList() {

        return valueList;
    }
}
