/*
 * Error message for setting player info, carrying ErrorInfo data under the
 * UMSGW_UMSSetPlayerInfoError ID from MessagesEnum.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.core.messages.api.ErrorInfo;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class SetPlayerInfoErrorResponse extends DataResponseMessage<ErrorInfo> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSSetPlayerInfoError.getId();

    public SetPlayerInfoErrorResponse() {
        super(ID);
    }
}
