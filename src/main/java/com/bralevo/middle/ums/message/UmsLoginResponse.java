package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.middle.ums.message.data.UmsSessionData;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * UMS session opened (also the answer to accepted terms and conditions).
 */
public class UmsLoginResponse extends DataResponseMessage<UmsSessionData> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSLoginResponse.getId();

    public UmsLoginResponse() {
        super(ID);
    }
}
