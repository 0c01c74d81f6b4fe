/*
 * Carries the WaitingMessageType array given to UmsService.getWaitingMessages, keeping that
 * reference rather than a copy; the answer comes as GetWaitingMessagesResponse or
 * GetWaitingMessagesErrorResponse.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.unified.commons.model.WaitingMessageType;

/**
 * Asks for the player's waiting messages of the types.
 */
public class GetWaitingMessagesRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetWaitingMessagesRequest.getId();

    private final WaitingMessageType[] types;

    public GetWaitingMessagesRequest(WaitingMessageType[] types) {
        super(ID);
        this.types = types;
    }
}
