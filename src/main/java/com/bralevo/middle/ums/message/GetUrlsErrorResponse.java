/*
 * Error answer to GetUrlsRequest; UmsService turns its ErrorInfo description into the exception
 * that getUrls fails with.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.core.messages.api.ErrorInfo;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class GetUrlsErrorResponse extends DataResponseMessage<ErrorInfo> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetURLSErrorResponse.getId();

    public GetUrlsErrorResponse() {
        super(ID);
    }
}
