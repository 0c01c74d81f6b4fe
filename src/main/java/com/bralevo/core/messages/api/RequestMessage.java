package com.bralevo.core.messages.api;

/**
 * A message the client sends. Subclasses have a public no-arg constructor and setters.
 */
public abstract class RequestMessage extends Message {
    protected RequestMessage(Integer id) {
        super(id);
    }
}
