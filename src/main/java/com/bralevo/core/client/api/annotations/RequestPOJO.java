/*
 * Runtime-retained annotation on a service method that names the request class built for each
 * call.
 */
package com.bralevo.core.client.api.annotations;

import com.bralevo.core.messages.api.RequestMessage;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The request class a service method sends.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestPOJO {
    /**
     * Bounded to RequestMessage subclasses, so only client-sent message classes can be named.
     */
    Class<? extends RequestMessage> value();
}
