/*
 * Request with no data that ends the UMS session; UmsService.logout sends it and clears its
 * session only on UmsLogoutResponse.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class UmsLogoutRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSLogoutRequest.getId();

    public UmsLogoutRequest() {
        super(ID);
    }
}
