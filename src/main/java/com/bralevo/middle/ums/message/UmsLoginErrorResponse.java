/*
 * Failure answer both for password or external-token logins and for accepting terms; UmsService
 * fails those Completables with its ErrorInfo description.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.core.messages.api.ErrorInfo;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * UMS login refused.
 */
public class UmsLoginErrorResponse extends DataResponseMessage<ErrorInfo> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSLoginErrorResponse.getId();

    public UmsLoginErrorResponse() {
        super(ID);
    }
}
