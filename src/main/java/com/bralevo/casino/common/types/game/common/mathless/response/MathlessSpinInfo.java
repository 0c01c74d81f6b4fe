/*
 * Holds the result of one spin: the display rows, which are the only field marked @Required, plus
 * optional components for the win, anticipation, bonus or free-game mode, a prompt and the return
 * to normal mode. Fields left null stand for components absent from this spin, and the class does
 * not check which combinations appear together. Setters keep the caller's list references, so
 * later changes to a passed list show up here. toString reports every field in declaration order.
 */
package com.bralevo.casino.common.types.game.common.mathless.response;

import com.bralevo.casino.common.types.game.common.mathless.annotation.Required;
import com.bralevo.casino.common.types.game.common.mathless.response.components.MathlessWonComponent;
import com.bralevo.casino.common.types.game.common.mathless.response.components.PromptComponent;
import com.bralevo.casino.common.types.game.common.mathless.response.components.ReturnNormalModeComponent;
import com.bralevo.casino.common.types.game.common.mathless.response.components.SetBonusModeComponent;
import com.bralevo.casino.common.types.game.common.mathless.response.components.SetFreegameModeComponent;
import com.bralevo.casino.common.types.game.common.mathless.response.pojo.MathlessDisplayRow;

import java.util.List;

public class MathlessSpinInfo extends AbstractCorrelationGameInfo {
    @Required
    private List<MathlessDisplayRow> display;
    /**
     * Can be left null; the individual wins and their total live inside this component rather than
     * as fields here.
     */
    private MathlessWonComponent won;
    /**
     * A plain list of integers; what each entry indexes or means is decided by the code that fills
     * it, not by this class.
     */
    private List<Integer> anticipation;
    private SetBonusModeComponent setBonusMode;
    private PromptComponent prompt;
    private SetFreegameModeComponent setFreegameMode;
    /**
     * Bundles its own display rows with gameWon and featureWon, separate from this spin's display
     * field.
     */
    private ReturnNormalModeComponent returnToNormalMode;

    public List<MathlessDisplayRow> getDisplay() {
        return display;
    }

    public void setDisplay(List<MathlessDisplayRow> display) {
        this.display = display;
    }

    public MathlessWonComponent getWon() {
        return won;
    }

    public void setWon(MathlessWonComponent won) {
        this.won = won;
    }

    public List<Integer> getAnticipation() {
        return anticipation;
    }

    public void setAnticipation(List<Integer> anticipation) {
        this.anticipation = anticipation;
    }

    public SetBonusModeComponent getSetBonusMode() {
        return setBonusMode;
    }

    public void setSetBonusMode(SetBonusModeComponent setBonusMode) {
        this.setBonusMode = setBonusMode;
    }

    public PromptComponent getPrompt() {
        return prompt;
    }

    public void setPrompt(PromptComponent prompt) {
        this.prompt = prompt;
    }

    public SetFreegameModeComponent getSetFreegameMode() {
        return setFreegameMode;
    }

    public void setSetFreegameMode(SetFreegameModeComponent setFreegameMode) {
        this.setFreegameMode = setFreegameMode;
    }

    public ReturnNormalModeComponent getReturnToNormalMode() {
        return returnToNormalMode;
    }

    public void setReturnToNormalMode(ReturnNormalModeComponent returnToNormalMode) {
        this.returnToNormalMode = returnToNormalMode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MathlessSpinInfo{");
        sb.append("display=").append(display);
        sb.append(", won=").append(won);
        sb.append(", anticipation=").append(anticipation);
        sb.append(", setBonusMode=").append(setBonusMode);
        sb.append(", prompt=").append(prompt);
        sb.append(", setFreegameMode=").append(setFreegameMode);
        sb.append(", returnToNormalMode=").append(returnToNormalMode);
        sb.append('}');
        return sb.toString();
    }
}
