/*
 * Game request message whose whole payload is one free-form string. The constructor hands the
 * CasinoGenericGameRequest id to the base request.
 */
package com.bralevo.casino.gateway.game.messages.common;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.gateway.game.messages.AbstractGameRequest;

/**
 * This message is to be genercially used across all the games.
 */
public class GenericGameRequest extends AbstractGameRequest {

    public final static int ID = MessagesEnumCasino.CasinoGenericGameRequest.getId();

    /**
     * Not parsed or validated here; its meaning depends on whoever reads it.
     */
    private String genericMessage;

    public GenericGameRequest() {
        super(ID);
    }

    public String getGenericMessage() {
        return genericMessage;
    }

    public void setGenericMessage(String genericMessage) {
        this.genericMessage = genericMessage;
    }

    @Override
    public String toString() {
        // Only the payload is printed. Unlike TableGameLoginRequest, the base request's fields are
        // left out.
        final StringBuilder sb = new StringBuilder("GenericGameRequest{");
        sb.append("genericMessage='").append(genericMessage).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
