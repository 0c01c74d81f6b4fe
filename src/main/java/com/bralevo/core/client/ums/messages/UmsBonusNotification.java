package com.bralevo.core.client.ums.messages;

import com.bralevo.core.client.ums.info.BonusNotificationInfo;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Server push of a bonus the player must accept or decline.
 */
public class UmsBonusNotification extends DataResponseMessage<BonusNotificationInfo> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSBonusNotification.getId();

    public UmsBonusNotification() {
        super(ID);
    }
}
