package com.bralevo.utils;

/**
 * Builds instances of one type.
 */
public interface Factory<T> {

  T createInstance();

  /**
   * Builds instances from a parameter, such as the class to create.
   */
  interface Parametrized<T, P> {
    T createInstance(P param);
  }
}
