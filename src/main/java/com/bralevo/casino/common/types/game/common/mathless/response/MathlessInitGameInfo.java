/*
 * Holds the state sent when a game is initialised: display rows, the configure component, optional
 * prompt, bonus-mode and free-game-mode components, and a win amount, on top of the inherited
 * correlation data. Every field is a plain mutable property with no checks, and setters store the
 * given reference, so a list passed to setDisplay stays shared with the caller. toString gathers
 * all six fields for logging.
 */
package com.bralevo.casino.common.types.game.common.mathless.response;

import com.bralevo.casino.common.types.game.common.mathless.annotation.Required;
import com.bralevo.casino.common.types.game.common.mathless.response.components.ConfigureComponent;
import com.bralevo.casino.common.types.game.common.mathless.response.components.PromptComponent;
import com.bralevo.casino.common.types.game.common.mathless.response.components.SetBonusModeComponent;
import com.bralevo.casino.common.types.game.common.mathless.response.components.SetFreegameModeComponent;
import com.bralevo.casino.common.types.game.common.mathless.response.pojo.MathlessDisplayRow;

import java.util.List;

public class MathlessInitGameInfo extends AbstractCorrelationGameInfo {

    private List<MathlessDisplayRow> display;

    @Required
    private ConfigureComponent configure;
    private PromptComponent prompt;
    private SetBonusModeComponent setBonusMode;
    private SetFreegameModeComponent setFreegameMode;
    /**
     * Boxed Long, so it can be null when no amount is set, which is distinct from a win of 0.
     */
    private Long gameWon;

    public List<MathlessDisplayRow> getDisplay() {
        return display;
    }

    public void setDisplay(List<MathlessDisplayRow> display) {
        this.display = display;
    }

    public ConfigureComponent getConfigure() {
        return configure;
    }

    public void setConfigure(ConfigureComponent configure) {
        this.configure = configure;
    }

    public PromptComponent getPrompt() {
        return prompt;
    }

    public void setPrompt(PromptComponent prompt) {
        this.prompt = prompt;
    }

    public SetBonusModeComponent getSetBonusMode() {
        return setBonusMode;
    }

    public void setSetBonusMode(SetBonusModeComponent setBonusMode) {
        this.setBonusMode = setBonusMode;
    }

    public SetFreegameModeComponent getSetFreegameMode() {
        return setFreegameMode;
    }

    public void setSetFreegameMode(SetFreegameModeComponent setFreegameMode) {
        this.setFreegameMode = setFreegameMode;
    }

    public Long getGameWon() {
        return gameWon;
    }

    public void setGameWon(Long gameWon) {
        this.gameWon = gameWon;
    }

    @Override
    public String toString() {
        // Null fields print as null, and the inherited correlation id is not part of this text.
        final StringBuilder sb = new StringBuilder("InitGameInfo{");
        sb.append("display=").append(display);
        sb.append(", configure=").append(configure);
        sb.append(", prompt=").append(prompt);
        sb.append(", setBonusMode=").append(setBonusMode);
        sb.append(", setSetFreegameMode=").append(setFreegameMode);
        sb.append(", gameWon=").append(gameWon);
        sb.append('}');
        return sb.toString();
    }
}
