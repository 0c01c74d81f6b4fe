/*
 * Message whose payload is an ErrorInfo; its ID comes from the shared message enum at class load,
 * and the constructor hands it to the superclass.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.core.messages.api.ErrorInfo;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Refused casino login.
 */
public class LoginErrorResponse extends DataResponseMessage<ErrorInfo> {
    public static final Integer ID = MessagesEnum.SystemLoginErrorResponse.getId();

    public LoginErrorResponse() {
        super(ID);
    }
}
