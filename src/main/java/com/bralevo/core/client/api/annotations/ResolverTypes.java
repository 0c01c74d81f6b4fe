package com.bralevo.core.client.api.annotations;

import com.bralevo.core.messages.api.Message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The message classes a service exchanges; ServicesProxy registers them with the resolver.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResolverTypes {
    Class<? extends Message>[] messages();
}
