package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Ends the casino session (type 0) or all sessions of the player (type 1).
 */
public class LogoutRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.SystemLogoutRequest.getId();

    private int type;

    public LogoutRequest() {
        super(ID);
    }

    public void setType(int type) {
        this.type = type;
    }
}
