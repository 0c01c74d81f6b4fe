/*
 * Response message stamped with the UMS submit-dialog id that carries a SubmitDialogInfo payload
 * through the generic data-response base; the no-argument constructor passes only the id.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.client.ums.info.SubmitDialogInfo;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class SubmitDialogResponse extends DataResponseMessage<SubmitDialogInfo> {
    public static final Integer ID = MessagesEnum.UMSGW_UMSSubmitDialogResponse.getId();

    public SubmitDialogResponse() {
        super(ID);
    }

    public SubmitDialogResponse(SubmitDialogInfo data) {
        super(ID, data);
    }
}
