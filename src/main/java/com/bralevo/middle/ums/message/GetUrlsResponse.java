/*
 * Answer to GetUrlsRequest; getUrls takes the id-to-URL map from its UrlsData and returns it
 * unchanged.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.middle.ums.message.data.UrlsData;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class GetUrlsResponse extends DataResponseMessage<UrlsData> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetURLSResponse.getId();

    public GetUrlsResponse() {
        super(ID);
    }
}
