/*
 * UmsService.acceptTermsAndConditions sends it with the login name and a version reference, such
 * as the one a TermsAndConditionsException carries. It then waits for UmsLoginResponse or
 * UmsLoginErrorResponse, so an accepted version opens the session.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Accepts the terms and conditions the login was stopped for.
 */
public class TermsAndConditionsRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSTermsAndConditionsRequest.getId();

    private final String userName;
    private final String versionReference;

    public TermsAndConditionsRequest(String userName, String versionReference) {
        super(ID);
        this.userName = userName;
        this.versionReference = versionReference;
    }
}
