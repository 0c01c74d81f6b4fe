package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.middle.ums.message.data.TermsAndConditionsData;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Instead of a login answer: the player must first accept these terms and conditions.
 */
public class TermsAndConditionsNotification extends DataResponseMessage<TermsAndConditionsData> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSTermsAndConditionsNotification.getId();

    public TermsAndConditionsNotification() {
        super(ID);
    }
}
