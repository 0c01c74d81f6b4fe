/*
 * Carries two decimal settings, a contribution rate and a contribution cap, as a game info payload
 * extending AbstractCasinoGameInfo. The values are stored as given; nothing here applies the rate,
 * enforces the cap or checks ranges, and both may be null.
 */
package com.bralevo.casino.common.types.game.common.notification;

import com.bralevo.casino.common.types.game.response.AbstractCasinoGameInfo;

public class DragonRouletteConfig extends AbstractCasinoGameInfo {
    //number
    private Double contributionRate;
    //number
    private Double contributionCap;

    public Double getContributionRate() {
        return contributionRate;
    }

    public void setContributionRate(Double contributionRate) {
        this.contributionRate = contributionRate;
    }

    public Double getContributionCap() {
        return contributionCap;
    }

    public void setContributionCap(Double contributionCap) {
        this.contributionCap = contributionCap;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DragonRouletteConfig{");
        sb.append("contributionRate=").append(contributionRate);
        sb.append(", contributionCap=").append(contributionCap);
        sb.append('}');
        return sb.toString();
    }
}
