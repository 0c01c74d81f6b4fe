/*
 * Success answer to UmsLogoutRequest, with no data; when it arrives, logout clears the stored
 * session.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.Message;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class UmsLogoutResponse extends Message {
    public static final Integer ID = MessagesEnum.UMSGW_UMSLogoutResponse.getId();

    public UmsLogoutResponse() {
        super(ID);
    }
}
