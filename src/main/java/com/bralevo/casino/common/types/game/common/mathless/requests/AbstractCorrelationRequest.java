/*
 * Adds a correlation id to a game request; the reply's AbstractCorrelationGameInfo payload carries
 * the same id back, which is how a reply is matched to its request.
 */
package com.bralevo.casino.common.types.game.common.mathless.requests;

import com.bralevo.casino.gateway.game.messages.AbstractGameRequest;

/**
 * A game request whose reply carries the same correlation id.
 */
public abstract class AbstractCorrelationRequest extends AbstractGameRequest {
    /**
     * Null until set. Gson leaves null fields out of the JSON body, so an unset id is simply
     * absent.
     */
    private String correlationId;

    protected AbstractCorrelationRequest(int id) {
        super(id);
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }
}
