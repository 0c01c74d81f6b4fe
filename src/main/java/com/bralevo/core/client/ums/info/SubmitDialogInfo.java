/*
 * Payload that is only ever read from JSON. It has no setters, so Gson fills its fields by
 * matching field names to JSON keys.
 */
package com.bralevo.core.client.ums.info;

import com.bralevo.core.common.types.api.IData;

/**
 * The server's confirmation of a dialog answer.
 */
public class SubmitDialogInfo implements IData {
    /**
     * The field name is the JSON key, so renaming the field leaves it null after decoding.
     */
    private String bonusIdenifier;
    /**
     * Boxed, so null means the key was absent, which is not the same as false.
     */
    private Boolean accept;

    public String getBonusIdenifier() {
        return bonusIdenifier;
    }

    public Boolean getAccept() {
        return accept;
    }

    @Override
    public String toString() {
        return "SubmitDialogInfo [bonusIdenifier=" + bonusIdenifier + ", accept=" + accept + "]";
    }
}
