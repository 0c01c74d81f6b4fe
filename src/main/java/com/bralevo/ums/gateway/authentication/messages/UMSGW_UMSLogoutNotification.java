/*
 * Adds no fields: it is told apart only by its ID from the shared enum, and IAuthenticationService
 * lists it among its resolver types.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.Message;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * The server has ended the UMS session.
 */
public class UMSGW_UMSLogoutNotification extends Message {
    public static final Integer ID = MessagesEnum.UMSGW_UMSLogoutNotification.getId();

    public UMSGW_UMSLogoutNotification() {
        super(ID);
    }
}
