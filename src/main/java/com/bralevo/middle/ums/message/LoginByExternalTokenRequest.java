/*
 * Built by UmsService.loginWithPassword when the credentials hold no password but do hold an
 * external token. It carries the login name, that token, the custom tokens map and the licensee's
 * casino name, each kept as the reference passed in. UmsService waits for the same answers as for
 * a password login.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

import java.util.Map;

/**
 * UMS login with an outside provider's token and further details instead of the password.
 */
public class LoginByExternalTokenRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSLoginByExternalTokenRequest.getId();

    private final String userName;
    private final String externalToken;
    private final Map<String, String> customTokens;
    private final String casinoName;

    public LoginByExternalTokenRequest(String userName, String externalToken, Map<String, String> customTokens,
                                       String casinoName) {
        super(ID);
        this.userName = userName;
        this.externalToken = externalToken;
        this.customTokens = customTokens;
        this.casinoName = casinoName;
    }
}
