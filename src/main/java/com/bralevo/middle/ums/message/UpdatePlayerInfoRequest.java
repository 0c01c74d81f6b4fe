/*
 * Request message holding only the new nickname, kept as given, under the
 * UMSGW_UMSUpdatePlayerInfoRequest ID from MessagesEnum.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Sets the player's nickname.
 */
public class UpdatePlayerInfoRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSUpdatePlayerInfoRequest.getId();

    private final String nickname;

    public UpdatePlayerInfoRequest(String nickname) {
        super(ID);
        this.nickname = nickname;
    }
}
