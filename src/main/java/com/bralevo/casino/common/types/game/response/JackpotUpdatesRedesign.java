/*
 * Mutable data holder for one jackpot level's settings, exposed as IData. It only stores and
 * returns values and does no checks or calculations. Every field stays null until its setter runs,
 * and toString renders all of them for logging.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IData;

public class JackpotUpdatesRedesign implements IData {

    private String gameCode;
    private String level;
    /**
     * Kept as a String as given; nothing here parses it or checks that it is a valid time.
     */
    private String guaranteedHitTime;
    /**
     * Boxed Doubles let each amount be absent. Unboxing a null from one of these getters into a
     * primitive double throws a NullPointerException.
     */
    private Double betMult;
    private Double seedMult;
    private Double fixedWin;
    private Double maxBet;
    private Double maxWin;

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGuaranteedHitTime() {
        return guaranteedHitTime;
    }

    public void setGuaranteedHitTime(String guaranteedHitTime) {
        this.guaranteedHitTime = guaranteedHitTime;
    }

    public Double getBetMult() {
        return betMult;
    }

    public void setBetMult(Double betMult) {
        this.betMult = betMult;
    }

    public Double getSeedMult() {
        return seedMult;
    }

    public void setSeedMult(Double seedMult) {
        this.seedMult = seedMult;
    }

    public Double getFixedWin() {
        return fixedWin;
    }

    public void setFixedWin(Double fixedWin) {
        this.fixedWin = fixedWin;
    }

    public Double getMaxBet() {
        return maxBet;
    }

    public void setMaxBet(Double maxBet) {
        this.maxBet = maxBet;
    }

    public Double getMaxWin() {
        return maxWin;
    }

    public void setMaxWin(Double maxWin) {
        this.maxWin = maxWin;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("JackpotUpdatesRedesign{");
        // String fields are wrapped in single quotes and numbers are not. A null string therefore
        // prints as 'null' in quotes, while a null number prints as bare null.
        sb.append("gameCode='").append(gameCode).append('\'');
        sb.append(", level='").append(level).append('\'');
        sb.append(", guaranteedHitTime='").append(guaranteedHitTime).append('\'');
        sb.append(", betMult=").append(betMult);
        sb.append(", seedMult=").append(seedMult);
        sb.append(", fixedWin=").append(fixedWin);
        sb.append(", maxBet=").append(maxBet);
        sb.append(", maxWin=").append(maxWin);
        sb.append('}');
        return sb.toString();
    }
}
