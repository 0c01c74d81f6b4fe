package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.RequestMessage;

import java.io.IOException;

/**
 * One server connection: its codec, its dispatcher of incoming messages, and the way out.
 */
public interface IConnector {
    MessageResolver getResolver();

    EventManager getEventManager();

    void write(RequestMessage message) throws IOException;
}
