/*
 * Error reply whose payload is an ErrorInfo; IAuthenticationService lists it among its resolver
 * types, and its ID comes from the shared enum at class load.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.core.messages.api.ErrorInfo;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class GetDynamicBalancesErrorResponse extends DataResponseMessage<ErrorInfo> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetDynamicBalancesErrorResponse.getId();

    public GetDynamicBalancesErrorResponse() {
        super(ID);
    }
}
