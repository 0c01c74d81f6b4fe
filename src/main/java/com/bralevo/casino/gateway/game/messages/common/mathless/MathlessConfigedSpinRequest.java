/*
 * Request message carrying a total bet and a coin size as nullable Longs, stamped with the casino
 * configured-spin message id and built on a correlation request base; both values are filled
 * through setters after the no-argument constructor.
 */
package com.bralevo.casino.gateway.game.messages.common.mathless;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.common.mathless.requests.AbstractCorrelationRequest;

public class MathlessConfigedSpinRequest extends AbstractCorrelationRequest {
    /**
     * Resolved once when the class loads and handed to the base constructor, so every instance
     * carries the same id.
     */
    public static final int ID = MessagesEnumCasino.CasinoMathlessConfigedSpinRequest.getId();


    private Long totalBet;
    private Long coinSize;
    public MathlessConfigedSpinRequest() {
        super(ID);
    }

    public Long getTotalBet() {
        return totalBet;
    }

    public void setTotalBet(Long totalBet) {
        this.totalBet = totalBet;
    }

    public Long getCoinSize() {
        return coinSize;
    }

    public void setCoinSize(Long coinSize) {
        this.coinSize = coinSize;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("CommonConfigedSpinRequest{");
        // Unset values print as "null" because the fields are boxed.
        sb.append("totalBet=").append(totalBet);
        sb.append(", coinSize=").append(coinSize);
        sb.append('}');
        return sb.toString();
    }
}
