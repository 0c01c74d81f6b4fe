/*
 * Carries the free-game state for a bonus step as one optional SetFreegameModeComponent, on top of
 * the correlation data inherited from AbstractCorrelationGameInfo; a setter and getter move it,
 * and toString reports it for logging.
 */
package com.bralevo.casino.common.types.game.common.mathless.response;

import com.bralevo.casino.common.types.game.common.mathless.response.components.SetFreegameModeComponent;

public class MathlessBonusStepInfo extends AbstractCorrelationGameInfo {
    private SetFreegameModeComponent setFreegameMode;

    public SetFreegameModeComponent getSetFreegameMode() {
        return setFreegameMode;
    }

    public void setSetFreegameMode(SetFreegameModeComponent setFreegameMode) {
        this.setFreegameMode = setFreegameMode;
    }

    @Override
    public String toString() {
        // The text lists only setFreegameMode; inherited fields such as the correlation id are not
        // included.
        final StringBuilder sb = new StringBuilder("BonusStepInfo{");
        sb.append("setFreegameMode=").append(setFreegameMode);
        sb.append('}');
        return sb.toString();
    }
}
