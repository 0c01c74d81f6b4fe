/*
 * Describes free-game progress with a remaining count, a total count, a multiplier and an
 * accumulated win, and is shared by the spin, init and bonus-step responses. All four are boxed
 * and unchecked, so nulls pass through, and nothing here keeps remaining between zero and total or
 * limits the multiplier; any such limits are up to the code that sets them.
 */
package com.bralevo.casino.common.types.game.common.mathless.response.components;

import com.bralevo.core.common.types.api.IData;

public class SetFreegameModeComponent implements IData {
    private Integer remaining;
    private Integer total;
    private Integer multiplier;
    private Long wonSoFar;

    public Integer getRemaining() {
        return remaining;
    }

    public void setRemaining(Integer remaining) {
        this.remaining = remaining;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(Integer multiplier) {
        this.multiplier = multiplier;
    }

    public Long getWonSoFar() {
        return wonSoFar;
    }

    public void setWonSoFar(Long wonSoFar) {
        this.wonSoFar = wonSoFar;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SetFreegameModeComponent{");
        sb.append("remaining=").append(remaining);
        sb.append(", total=").append(total);
        sb.append(", multiplier=").append(multiplier);
        sb.append(", wonSoFar=").append(wonSoFar);
        sb.append('}');
        return sb.toString();
    }
}
