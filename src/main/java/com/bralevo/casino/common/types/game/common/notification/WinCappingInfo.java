/*
 * Carries a single maximum win amount as a game info payload; the Long may be null, and this class
 * only stores the value without capping any win itself.
 */
package com.bralevo.casino.common.types.game.common.notification;

import com.bralevo.casino.common.types.game.response.AbstractCasinoGameInfo;

public class WinCappingInfo extends AbstractCasinoGameInfo {
    private Long maxWin;

    public Long getMaxWin() {
        return maxWin;
    }

    public void setMaxWin(Long maxWin) {
        this.maxWin = maxWin;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WinCappingInfo{");
        sb.append("maxWin=").append(maxWin);
        sb.append('}');
        return sb.toString();
    }
}
