/*
 * Successful token reply. Its data decodes into TemporaryAuthenticationTokenInfo, whose getToken
 * holds the token for the requested service.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.client.ums.info.TemporaryAuthenticationTokenInfo;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class GetTemporaryAuthenticationTokenResponse extends DataResponseMessage<TemporaryAuthenticationTokenInfo> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetTemporaryAuthenticationTokenResponse.getId();

    /**
     * The id comes from this constructor, not from the decoded body.
     */
    public GetTemporaryAuthenticationTokenResponse() {
        super(ID);
    }
}
