package com.bralevo.casino.common.types.game.common.mathless.response;

import com.bralevo.casino.common.types.game.response.AbstractCasinoGameInfo;

/**
 * A game reply payload that echoes the correlation id of its request.
 */
public abstract class AbstractCorrelationGameInfo extends AbstractCasinoGameInfo {
    private String correlationId;

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }
}
