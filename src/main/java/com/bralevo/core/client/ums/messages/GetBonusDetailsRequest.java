/*
 * Request for one bonus's details, with flags choosing which extra sections the reply includes.
 * Every field is an object, so a field whose setter is never called stays null, and Gson leaves it
 * out of the body.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Asks for the details of one bonus; the reply echoes the correlation id.
 */
public class GetBonusDetailsRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMS_BONUS_GetBonusDetailsRequest.getId();

    private String remoteBonusId;
    private Boolean returnBonusStats;
    private Boolean returnBonusTemplateDetails;
    private Long bonusInstanceCode;
    /**
     * When true, the reply's BonusDetailsInfo can carry gamingContexts, the game codes the bonus
     * can be played on.
     */
    private Boolean returnGamingContexts;
    /**
     * Sent as a JSON string here, while GetTemporaryAuthenticationTokenRequest sends its systemId
     * as a Long number.
     */
    private String systemId;
    /**
     * Echoed back by BonusDetailsInfo.getCorrelationId, which tells apart several detail requests
     * in flight.
     */
    private String correlationId;

    public GetBonusDetailsRequest() {
        super(ID);
    }

    public void setRemoteBonusId(String remoteBonusId) {
        this.remoteBonusId = remoteBonusId;
    }

    public void setReturnBonusStats(Boolean returnBonusStats) {
        this.returnBonusStats = returnBonusStats;
    }

    public void setReturnBonusTemplateDetails(Boolean returnBonusTemplateDetails) {
        this.returnBonusTemplateDetails = returnBonusTemplateDetails;
    }

    public void setBonusInstanceCode(Long bonusInstanceCode) {
        this.bonusInstanceCode = bonusInstanceCode;
    }

    public void setReturnGamingContexts(Boolean returnGamingContexts) {
        this.returnGamingContexts = returnGamingContexts;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }
}
