package com.bralevo.core.client.api;

/**
 * Receives the messages of one class that arrive on a connection.
 */
public interface IEventHandler<T> {
    void onEvent(T event);
}
