/*
 * Answer to GetPlayerInfoRequest; its GetPlayerInfoData, holding the advertiser, nickname and last
 * login date, is what UmsService.updatePlayerInfo emits.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class GetPlayerInfoResponse extends DataResponseMessage<GetPlayerInfoData> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerInfoResponse.getId();

    public GetPlayerInfoResponse() {
        super(ID);
    }
}
