/*
 * Sent by loginWithPassword except when the password is null and an external token is set, so the
 * password here is null when both are null. UmsService waits for UmsLoginResponse,
 * UmsLoginErrorResponse or TermsAndConditionsNotification.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * UMS login with the player's password.
 */
public class UmsLoginRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSLoginRequest.getId();

    private final String userName;
    private final String password;
    private final String casinoName;

    public UmsLoginRequest(String userName, String password, String casinoName) {
        super(ID);
        this.userName = userName;
        this.password = password;
        this.casinoName = casinoName;
    }
}
