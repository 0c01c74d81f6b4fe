/*
 * Answer to GetWaitingMessagesRequest; getWaitingMessages unwraps the list from its
 * WaitingMessagesData and hands it to subscribers on the Android main thread.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.middle.ums.message.data.WaitingMessagesData;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class GetWaitingMessagesResponse extends DataResponseMessage<WaitingMessagesData> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetWaitingMessagesResponse.getId();

    public GetWaitingMessagesResponse() {
        super(ID);
    }
}
