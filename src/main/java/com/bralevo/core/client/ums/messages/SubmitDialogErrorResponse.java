/*
 * Response message stamped with the UMS submit-dialog error id that carries a SubmitDialogError
 * payload through the generic data-response base; the no-argument constructor passes only the id.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.client.ums.info.SubmitDialogError;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class SubmitDialogErrorResponse extends DataResponseMessage<SubmitDialogError> {
    public static final int ID = MessagesEnum.UMSGW_UMSSubmitDialogErrorResponse.getId();

    public SubmitDialogErrorResponse() {
        super(ID);
    }

    public SubmitDialogErrorResponse(SubmitDialogError info) {
        super(ID, info);
    }
}
