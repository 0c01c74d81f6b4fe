package com.bralevo.casino.gateway.game.messages;

import com.bralevo.core.messages.api.RequestMessage;

/**
 * Base of every request sent to a casino game.
 */
public abstract class AbstractGameRequest extends RequestMessage {
    protected AbstractGameRequest(int id) {
        super(id);
    }
}
