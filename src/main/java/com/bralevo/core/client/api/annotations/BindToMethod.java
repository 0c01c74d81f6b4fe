/*
 * Runtime retention lets reflection read the annotation from the parameters of a service method.
 */
package com.bralevo.core.client.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The request setter that receives this parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindToMethod {
    /**
     * Must exactly match the name of a setter on the request class, such as setUserName.
     */
    String value();
}
