/*
 * Asks the UMS server for the player's details; it carries no field besides its message ID.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class GetPlayerInfoRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerInfoRequest.getId();

    public GetPlayerInfoRequest() {
        super(ID);
    }
}
