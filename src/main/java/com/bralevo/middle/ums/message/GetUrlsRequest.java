/*
 * Carries the list of URL ids to resolve, kept under the field name urlTypes; UmsService.getUrls
 * sends it and waits for GetUrlsResponse or its error.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import java.util.List;

/**
 * Asks for the URLs of the named URL ids.
 */
public class GetUrlsRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetURLSRequest.getId();

    private final List<String> urlTypes;

    public GetUrlsRequest(List<String> urlTypes) {
        super(ID);
        this.urlTypes = urlTypes;
    }
}
