package com.bralevo.core.client.ums.info;

import com.bralevo.core.common.types.api.IData;

import java.util.List;

/**
 * A bonus and the game codes it can be played on (filled when gaming contexts were asked for).
 */
public class BonusDetailsInfo implements IData {
    private String correlationId;
    private String remoteBonusId;
    private List<String> gamingContexts;

    public String getCorrelationId() {
        return correlationId;
    }

    public String getRemoteBonusId() {
        return remoteBonusId;
    }

    public List<String> getGamingContexts() {
        return gamingContexts;
    }

    @Override
    public String toString() {
        return "BonusDetailsInfo [correlationId=" + correlationId + ", remoteBonusId=" + remoteBonusId
                + ", gamingContexts=" + gamingContexts + "]";
    }
}
