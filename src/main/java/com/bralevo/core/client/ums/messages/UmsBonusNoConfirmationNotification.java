package com.bralevo.core.client.ums.messages;

import com.bralevo.core.client.ums.info.BonusNotificationInfo;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Server push of a bonus that needs no answer from the player.
 */
public class UmsBonusNoConfirmationNotification extends DataResponseMessage<BonusNotificationInfo> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSBonusNoConfirmationNotification.getId();

    public UmsBonusNoConfirmationNotification() {
        super(ID);
    }
}
