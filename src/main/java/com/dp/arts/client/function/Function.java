/*
 * Base for computed expressions: subclasses supply serialize, and toString returns it, which
 * LeafNode relies on when it renders a function operand.
 */
package com.dp.arts.client.function;

import java.io.Serializable;

public abstract class Function implements Serializable {

    private static final long serialVersionUID = 7078970146611432644L;

    public abstract String serialize();

    @Override
    public String toString() {

        return serialize();
    }
}
