package com.bralevo.core.client.ums.messages;

import com.bralevo.core.messages.api.Message;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Server push asking the client to open an action.
 */
public class NotifyActionOpenNotification extends Message {
    public static final Integer ID = MessagesEnum.UMSGW_UMSNotifyActionOpenNotification.getId();

    public NotifyActionOpenNotification() {
        super(ID);
    }
}
