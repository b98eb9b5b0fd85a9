package com.telnono.commons.rx;

/**
 * Universal Functional interface used across RX modules to cover it's inability behavior
 * Accepts one argument
 */
public interface FuncVoid<TArg> {

  /**
   * Consumes one argument; only its side effect matters.
   */
  void invoke(TArg arg);
}
