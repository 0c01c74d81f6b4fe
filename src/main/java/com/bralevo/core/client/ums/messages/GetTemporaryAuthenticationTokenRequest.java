/*
 * Asks for a token for one service type by presenting the UMS session token together with the
 * user, system and casino.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Asks for a temporary token for a service, on the strength of the UMS session token.
 */
public class GetTemporaryAuthenticationTokenRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetTemporaryAuthenticationTokenRequest.getId();

    /**
     * A primitive, so it is always written to the JSON, as 0 when setRealMode is never called. The
     * object fields are left out while they are null.
     */
    private int realMode;
    private String userName;
    private Long systemId;
    private String serviceType;
    private String sessionToken;
    private String casinoName;

    public GetTemporaryAuthenticationTokenRequest() {
        super(ID);
    }

    public void setRealMode(int realMode) {
        this.realMode = realMode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * A Long, so it goes out as a JSON number, unlike the string systemId of
     * GetBonusDetailsRequest.
     */
    public void setSystemId(Long systemId) {
        this.systemId = systemId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setCasinoName(String casinoName) {
        this.casinoName = casinoName;
    }
}
