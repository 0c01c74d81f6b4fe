/*
 * Creates objects through their no-argument constructors and prints a warning to standard error
 * when a class is not marked Dynamic. The Dynamic verdict for each class is worked out once by
 * isDynamic and kept in dynamicMap, so later calls for the same class skip the annotation walk.
 */
package com.bralevo.utils.reflection;

import java.util.HashMap;
import java.util.Map;

public class DefaultClassHelper implements ClassHelper {

  private Map<Class, Boolean> dynamicMap = new HashMap<Class, Boolean>();

  public <T> T newInstance(Class<T> clazz) {
    // Checked before the try block, so this exception reaches the caller unwrapped by this
    // overload.
    if (clazz.isInterface()) throw new IllegalArgumentException("Can't instantiate interface " + clazz.getName() + ".");
    try {
      Boolean isDynamic = dynamicMap.get(clazz);
      if (isDynamic == null) {
        isDynamic = isDynamic(clazz);
        dynamicMap.put(clazz, isDynamic);
      }
      // The warning sits outside the cache branch, so it is printed on every call for an unmarked
      // class, not only the first.
      if (!isDynamic) System.err.println("! [ClassHelper] " + clazz.getName() + " not marked as Dynamic, it may not work on platforms without reflection.");
      return clazz.newInstance();
    } catch (Exception e) {
      throw new RuntimeException("Can't instantiate class " + clazz.getName() + ", is it accessible and has default public constructor?", e);
    }
  }

  /**
   * Dynamic property is inherited except #exclude
   */
  protected boolean isDynamic(Class clazz) {
    boolean dynamic = true;
    Dynamic annotation = (Dynamic)clazz.getAnnotation(Dynamic.class);
    // With no annotation on the class itself, it is dynamic only if a superclass below Object, or
    // one of its directly declared interfaces, carries Dynamic with INHERITORS; interfaces of
    // superclasses are not checked.
    if (annotation == null) {
      Class curClass = clazz.getSuperclass();
      while (curClass != null && curClass != Object.class) {
        Dynamic inherited = (Dynamic)curClass.getAnnotation(Dynamic.class);
        if (inherited != null && inherited.value() == Dynamic.Type.INHERITORS) return dynamic;
        curClass = curClass.getSuperclass();
      }
      for (Class iface : clazz.getInterfaces()) {
        Dynamic inherited = (Dynamic)iface.getAnnotation(Dynamic.class);
        if (inherited != null && inherited.value() == Dynamic.Type.INHERITORS) return dynamic;
      }
      return false;
    }
    // An own annotation decides alone: EXCLUDE gives false, any other value true, whatever the
    // ancestors carry.
    if (annotation.value() == Dynamic.Type.EXCLUDE) dynamic = false;
    return dynamic;
  }

  public <T> T newInstance(String clazz) {
    try {
      // A ClassNotFoundException from forName, or the RuntimeException thrown by the other
      // overload, ends up wrapped in a further RuntimeException naming the class.
      return (T)newInstance(Class.forName(clazz));
    } catch (Exception e) {
      throw new RuntimeException("Can't instantiate class " + clazz, e);
    }
  }

  public boolean isAssignable(Class<?> clazz, Class<?> parent) {
    return clazz == parent || parent.isAssignableFrom(clazz);
  }
}
