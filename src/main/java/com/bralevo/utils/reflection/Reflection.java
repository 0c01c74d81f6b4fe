/*
 * Static entry point that forwards instance creation and assignability checks to the ClassHelper
 * installed by setHelper, which must be called before newInstance, and offers helpers that strip
 * the package from a class name.
 */
package com.bralevo.utils.reflection;

/**
 *
 * Reflection facade.
 * The reflection engine is set by calling {@link Reflection#setHelper(com.bralevo.utils.reflection.ClassHelper)}
 *
 */
public class Reflection {

  private static ClassHelper classHelper;

  private Reflection() {
  }

  public static void setHelper(ClassHelper helper) {
    classHelper = helper;
  }

  public static String getSimpleName(String fullName) {
    // With no dot lastIndexOf gives -1, so the whole name is returned; "a.b.Outer$Inner" gives
    // "Outer$Inner".
    return fullName.substring(fullName.lastIndexOf('.') + 1);
  }

  public static String simpleName(Class clazz) {
    return clazz == null ? null : getSimpleName(clazz.getName());
  }

  public static String simpleName(Object o) {
    return simpleName(o instanceof Class ? (Class)o : o.getClass());
  }

  public static <T> T newInstance(Class<T> clazz) {
    return classHelper.newInstance(clazz);
  }

  public static <T> T newInstance(String clazz) {
    return classHelper.newInstance(clazz);
  }

  public static boolean isAssignable(Class clazz, Class parent) {
    // Identical classes are answered here without touching the helper.
    return clazz == parent || classHelper.isAssignable(clazz, parent);
  }
}
