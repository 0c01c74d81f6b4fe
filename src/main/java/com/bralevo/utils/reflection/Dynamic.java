package com.bralevo.utils.reflection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that is created by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Dynamic {

  Type value() default Type.CLASS;

  enum Type {
    /** This class only. */
    CLASS,
    /** This class and every class that extends or implements it. */
    INHERITORS,
    /** Not created by reflection. */
    EXCLUDE
  }
}
