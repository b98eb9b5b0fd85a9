package com.telnono.commons.rx;

/**
 * Universal Functional interface used across RX modules, replacement for java.util.function
 * Function, which makes potential issues with upstream-chained interfaces and it's usage inside
 * Java8 method reference visible.
 *
 * <p>Allows to wrap functions with one argument and any return type
 */
public interface Func<TArg, TResult> {

  /**
   * Maps one argument to a result, with no checked exception.
   */
  TResult invoke(TArg arg);
}
