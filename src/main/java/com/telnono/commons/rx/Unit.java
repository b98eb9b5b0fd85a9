package com.telnono.commons.rx;

/**
 * Universal type, representing 'unit' = 'void' type from functional languages, provides single instance
 * of empty value of Unit type. Can be used in Observables.
 */
public final class Unit {

  /**
   * The private constructor keeps this the only instance, so Unit values can be compared by
   * identity.
   */
  public static final Unit DEFAULT = new Unit();

  private Unit() {
  }
}
