/*
 * Bundles a display row list with two amounts, gameWon and featureWon, as one IData component that
 * MathlessSpinInfo exposes through returnToNormalMode. The class only holds the values; it does
 * not derive either amount from the other or from the display, and all three can be null. toString
 * lists the three fields.
 */
package com.bralevo.casino.common.types.game.common.mathless.response.components;

import com.bralevo.casino.common.types.game.common.mathless.response.pojo.MathlessDisplayRow;
import com.bralevo.core.common.types.api.IData;

import java.util.List;

public class ReturnNormalModeComponent implements IData {
    private List<MathlessDisplayRow> display;
    private Long gameWon;
    private Long featureWon;

    public List<MathlessDisplayRow> getDisplay() {
        return display;
    }

    public void setDisplay(List<MathlessDisplayRow> display) {
        this.display = display;
    }

    public Long getGameWon() {
        return gameWon;
    }

    public void setGameWon(Long gameWon) {
        this.gameWon = gameWon;
    }

    public Long getFeatureWon() {
        return featureWon;
    }

    public void setFeatureWon(Long featureWon) {
        this.featureWon = featureWon;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReturnNormalModeComponent{");
        sb.append("display=").append(display);
        sb.append(", gameWon=").append(gameWon);
        sb.append(", featureWon=").append(featureWon);
        sb.append('}');
        return sb.toString();
    }
}
