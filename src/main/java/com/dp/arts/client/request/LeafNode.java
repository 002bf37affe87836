/*
 * Operand of a filter, which is either a plain field name or a Function, chosen by the
 * constructor. toString emits the name or the function's serialized text.
 */
package com.dp.arts.client.request;

import com.dp.arts.client.function.Function;

import java.io.Serializable;

public class LeafNode implements Serializable {

    private static final long serialVersionUID = -4569509754715725556L;

    /**
     * Set only by the constructors. It decides which of field and function toString uses, and the
     * other one stays null.
     */
    private boolean isFunction;

    private String field;

    private Function function;

    @SuppressWarnings("unused")
    private LeafNode() {}

    public LeafNode(String field) {

        this.isFunction = false;
        this.field = field;
        this.function = null;
    }

    public LeafNode(Function function) {

        this.isFunction = true;
        this.field = null;
        this.function = function;
    }

    @Override
    public String toString() {

        // A node built from a null Function throws NullPointerException here, while a null field
        // prints as null.
        return this.isFunction ? function.toString() : field;
    }

    public boolean isFunction() {

        return this.isFunction;
    }

    public String getField() {

        return this.field;
    }

    public Function getFunction() {

        return this.function;
    }
}
