package com.telnono.commons.rx;

/**
 * Universal Functional interface used across RX modules to cover it's inability to upstream-chaining
 * interface and possible Java8 method reference open compiler exception.
 * <p>
 * <p>Allows to wrap functions with two arguments and no return value
 */
public interface FuncVoid2<TArg, TArg2> {
    /**
     * Consumes two arguments and returns nothing.
     */
    void invoke(TArg arg, TArg2 arg2);
}
