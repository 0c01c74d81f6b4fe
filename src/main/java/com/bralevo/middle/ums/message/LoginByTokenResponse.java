/*
 * Success answer for loginWithTempToken; its UmsSessionData becomes UmsService's current session,
 * and its user name is copied into the credentials.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.middle.ums.message.data.UmsSessionData;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * UMS session opened by a temporary token.
 */
public class LoginByTokenResponse extends DataResponseMessage<UmsSessionData> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSLoginByTokenResponse.getId();

    public LoginByTokenResponse() {
        super(ID);
    }
}
