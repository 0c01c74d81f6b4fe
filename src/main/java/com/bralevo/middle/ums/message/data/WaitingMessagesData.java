/*
 * Payload of GetWaitingMessagesResponse; getMessages returns the list itself, which
 * getWaitingMessages passes on unchanged.
 */
package com.bralevo.middle.ums.message.data;

import com.bralevo.core.common.types.api.IData;
import com.bralevo.unified.commons.model.WaitingMessage;

import java.util.List;

public class WaitingMessagesData implements IData {
    private List<WaitingMessage> messages;

    public List<WaitingMessage> getMessages() {
        return messages;
    }
}
