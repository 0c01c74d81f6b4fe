package com.bralevo.middle.features.toastermessage.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a toaster's dialog info JSON: the dialog's id, its HTML text and its data.
 */
public class DialogInfo {

    @SerializedName("dialogId")
    @Expose
    private String dialogId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("dialogData")
    @Expose
    private DialogData dialogData;

    public String getDialogId() {
        return dialogId;
    }

    public String getMessage() {
        return message;
    }

    public DialogData getDialogData() {
        return dialogData;
    }
}
