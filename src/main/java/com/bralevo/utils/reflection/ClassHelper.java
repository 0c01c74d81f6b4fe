package com.bralevo.utils.reflection;

/**
 * Reflection back end used by {@link Reflection}.
 */
public interface ClassHelper {

  <T> T newInstance(Class<T> clazz);

  <T> T newInstance(String clazz);

  boolean isAssignable(Class<?> clazz, Class<?> parent);
}
