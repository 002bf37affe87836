/*
 * Function that renders range(field,values) from a field name and a list of numbers. addRange
 * appends further numbers and returns this, so calls can be chained.
 */
package com.dp.arts.client.function;

import com.dp.arts.client.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class RangeFunction extends Function {

    private static final long serialVersionUID = 3055443787415539128L;

    private String field;

    private List<Number> rangeList;

    @SuppressWarnings("unused")
    private RangeFunction() {}

    public RangeFunction(String field, Number value) {

        this.field = field;
        // A LinkedList is created so that addRange can append after starting from a single value.
        this.rangeList = new LinkedList<Number>();
        this.rangeList.add(value);
    }

    public RangeFunction(String field, List<Number> rangeList) {

        this.field = field;
        // The given list is kept by reference, and addRange appends to it directly.
        this.rangeList = rangeList;
    }

    public RangeFunction addRange(Number value) {

        this.rangeList.add(value);
        return this;
    }

    @Override
    public String serialize() {

        // Uses the same range( prefix as RangeFilter, but the arguments are a field and a number
        // list with no inclusive flags.
        return "range(" + this.field + "," + StringUtils.join(rangeList) + ")";
    }

    public String getField() {

        return field;
    }

    public List<Number> getRangeList() {

        return rangeList;
    }
}
