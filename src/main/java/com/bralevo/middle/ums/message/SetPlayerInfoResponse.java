/*
 * Success message for setting player info, with no data, identified by its MessagesEnum ID.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.Message;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class SetPlayerInfoResponse extends Message {
    public static final Integer ID = MessagesEnum.UMSGW_UMSSetPlayerInfoResponse.getId();

    public SetPlayerInfoResponse() {
        super(ID);
    }
}
