/*
 * Request message that carries one PickAction, stamped with the casino pick-action message id on a
 * correlation request base; besides the plain accessor it can give the action as a lowercase
 * string.
 */
package com.bralevo.casino.gateway.game.messages.common.mathless;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.common.mathless.PickAction;
import com.bralevo.casino.common.types.game.common.mathless.requests.AbstractCorrelationRequest;

public class MathlessPickActionRequest extends AbstractCorrelationRequest {

    public static final int ID = MessagesEnumCasino.CasinoMathlessPickActionRequest.getId();
    private PickAction action;

    public MathlessPickActionRequest() {
        super(ID);
    }

    public PickAction getAction() {
        return action;
    }

    public void setAction(PickAction action) {
        this.action = action;
    }

    /**
     * Lowercases the enum constant's name, using the default locale; returns an empty string
     * rather than null when no action has been set.
     */
    public String getActionStr() {
        return action!=null?action.name().toLowerCase():"";
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("CommonPickActionRequest{");
        sb.append("action='").append(action).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
