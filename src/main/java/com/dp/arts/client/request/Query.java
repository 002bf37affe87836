/*
 * Base for query types: concrete subclasses supply serialize, and toString returns it, so queries
 * nest by concatenation.
 */
package com.dp.arts.client.request;

import java.io.Serializable;

public abstract class Query implements Serializable {

    private static final long serialVersionUID = 3833093639117794608L;

    public abstract String serialize();

    @Override
    public String toString() {

        return serialize();
    }
}
