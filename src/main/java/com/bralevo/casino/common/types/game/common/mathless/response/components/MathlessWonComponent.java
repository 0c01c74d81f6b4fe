/*
 * Groups a list of win items with a total amount. Both are independent properties: nothing here
 * sums wins into totalWinAmount, so the code that fills this component decides whether the two
 * agree, and either can be null. toString prints both for logging.
 */
package com.bralevo.casino.common.types.game.common.mathless.response.components;

import com.bralevo.casino.common.types.game.common.mathless.response.pojo.MathlessWinItem;
import com.bralevo.core.common.types.api.IData;

import java.util.List;

public class MathlessWonComponent implements IData {

    private List<MathlessWinItem> wins;
    private Long totalWinAmount;

    public List<MathlessWinItem> getWins() {
        return wins;
    }

    public void setWins(List<MathlessWinItem> wins) {
        this.wins = wins;
    }

    public Long getTotalWinAmount() {
        return totalWinAmount;
    }

    public void setTotalWinAmount(Long totalWinAmount) {
        this.totalWinAmount = totalWinAmount;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Won{");
        sb.append("wins=").append(wins);
        sb.append(", totalWinAmount=").append(totalWinAmount);
        sb.append('}');
        return sb.toString();
    }
}
