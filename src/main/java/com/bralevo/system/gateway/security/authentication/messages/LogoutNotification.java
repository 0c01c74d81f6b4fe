/*
 * Adds no fields: it is told apart only by the ID it passes to Message, read from the shared enum
 * at class load.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.Message;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * The server has ended the casino session.
 */
public class LogoutNotification extends Message {
    public static final Integer ID = MessagesEnum.SystemLogoutNotification.getId();

    public LogoutNotification() {
        super(ID);
    }
}
