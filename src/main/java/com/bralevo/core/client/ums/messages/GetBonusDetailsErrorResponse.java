/*
 * Error reply to GetBonusDetailsRequest. Because this class fixes the type argument to ErrorInfo,
 * Gson decodes data into ErrorInfo.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.core.messages.api.ErrorInfo;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class GetBonusDetailsErrorResponse extends DataResponseMessage<ErrorInfo> {
    public static final Integer ID = MessagesEnum.UMSGW_UMS_BONUS_GetBonusDetailsErrorResponse.getId();

    /**
     * The resolver and Gson build instances through this constructor, which sets the id the body
     * lacks.
     */
    public GetBonusDetailsErrorResponse() {
        super(ID);
    }
}
