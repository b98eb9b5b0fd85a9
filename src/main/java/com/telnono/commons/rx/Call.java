package com.telnono.commons.rx;

/**
 * Universal Functional interface used across RX modules, replacement for
 * java.util.concurrent.Callable, which makes potential issues with upstream-chained interfaces and
 * it's usage inside Java8 method reference visible.
 * <p>Allows to wrap thunk = functions without any argument with any return type</p>
 * */
public interface Call<RESULT> {
  /**
   * Takes no argument and declares no checked exception, unlike Callable.call.
   */
  RESULT call();
}
