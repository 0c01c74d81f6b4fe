/*
 * Successful reply to GetBonusDetailsRequest. Because T is fixed to BonusDetailsInfo, Gson decodes
 * data into that class.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.client.ums.info.BonusDetailsInfo;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class GetBonusDetailsResponse extends DataResponseMessage<BonusDetailsInfo> {
    public static final Integer ID = MessagesEnum.UMSGW_UMS_BONUS_GetBonusDetailsResponse.getId();

    /**
     * Sets the id, which the JSON body never contains.
     */
    public GetBonusDetailsResponse() {
        super(ID);
    }
}
