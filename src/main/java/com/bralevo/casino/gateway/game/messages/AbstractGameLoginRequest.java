package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.requests.IGameLoginRequest;

/**
 * Base of the requests that log in to a casino game.
 */
public abstract class AbstractGameLoginRequest extends AbstractGameRequest implements IGameLoginRequest {
    protected AbstractGameLoginRequest(int id) {
        super(id);
    }
}
