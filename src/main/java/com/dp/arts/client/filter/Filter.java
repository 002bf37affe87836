/*
 * Base for filter types: concrete subclasses supply serialize, and toString returns that same
 * text.
 */
package com.dp.arts.client.filter;

import java.io.Serializable;

public abstract class Filter implements Serializable {

    private static final long serialVersionUID = -3224750053249162411L;

    public abstract String serialize();

    @Override
    public String toString() {

        return serialize();
    }
}
