package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * The balances asked for; the server also sends it unasked when a balance changes.
 */
public class GetDynamicBalancesResponse extends DataResponseMessage<DynamicBalancesInfo> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetDynamicBalancesResponse.getId();

    public GetDynamicBalancesResponse() {
        super(ID);
    }
}
