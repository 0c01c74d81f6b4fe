package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Asks the server to send the player whose details these are their user name.
 */
public class ForgotUsernameRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSForgotUsernameRequest.getId();

    private final String dateOfBirth;
    private final String email;

    public ForgotUsernameRequest(String dateOfBirth, String email) {
        super(ID);
        this.dateOfBirth = dateOfBirth;
        this.email = email;
    }
}
