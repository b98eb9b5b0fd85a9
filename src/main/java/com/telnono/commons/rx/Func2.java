package com.telnono.commons.rx;

/**
 * Universal Functional interface used across RX modules to cover it's inability to upstream-chaining
 * interface and possible Java8 method reference open compiler exception.
 *
 * <p>Allows to wrap functions with two arguments and any return type
 */
public interface Func2<TArg, TArg2, TResult> {
  /**
   * Maps two arguments to one result, with no checked exception.
   */
  TResult invoke(TArg arg, TArg2 arg2);
}
