package com.bralevo.core.messages.api;

import java.io.Serializable;

/**
 * A wire message. Its id (from MessagesEnum) travels in the frame header, not in the JSON body,
 * so the field is transient.
 */
public abstract class Message implements Serializable {
    private final transient Integer id;

    protected Message(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    @Override
    public String toString() {
        return "id=" + id;
    }
}
