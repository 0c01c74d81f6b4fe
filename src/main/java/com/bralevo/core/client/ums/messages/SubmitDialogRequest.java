/*
 * Request message holding an accept flag and a bonus identifier, stamped with the UMS
 * submit-dialog request id. IUmsService.submitDialog fills it through the proxy, which looks up
 * setAccept and setBonusIdenifier by their exact names.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class SubmitDialogRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSSubmitDialogRequest.getId();

    private Boolean accept;
    private String bonusIdenifier;

    public SubmitDialogRequest() {
        super(ID);
    }

    public Boolean getAccept() {
        return accept;
    }

    public void setAccept(Boolean accept) {
        this.accept = accept;
    }

    public String getBonusIdenifier() {
        return bonusIdenifier;
    }

    /**
     * The proxy finds this setter by its exact name and its String parameter type, so renaming it
     * breaks submitDialog calls at run time.
     */
    public void setBonusIdenifier(String bonusIdenifier) {
        this.bonusIdenifier = bonusIdenifier;
    }

    @Override
    public String toString() {
        return "SubmitDialogRequest [accept=" + accept + ", bonusIdenifier=" + bonusIdenifier + ", " + super.toString() + "]";
    }
}
