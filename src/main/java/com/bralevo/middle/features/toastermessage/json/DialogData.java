/*
 * Gson model of the dialogData object inside a dialog's JSON, with each field bound to its key by
 * @SerializedName; it is only a data holder, and processMessage reads imageUrl and
 * dialogAsButtonAction from it.
 */
package com.bralevo.middle.features.toastermessage.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DialogData {

    @SerializedName("timeToDisplay")
    @Expose
    private TimeToDisplay timeToDisplay;
    @SerializedName("dialogAsButtonInput")
    @Expose
    private String dialogAsButtonInput;
    /**
     * Filled from the JSON key "_type".
     */
    @SerializedName("_type")
    @Expose
    private String type;
    /**
     * Read-only here: it has a getter and no setter; an unreachable non-empty value makes
     * processMessage report a failure.
     */
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("closeButtonInput")
    @Expose
    private String closeButtonInput;
    /**
     * Its type is compared with the open-game constant and its game code is looked up in the games
     * repository.
     */
    @SerializedName("dialogAsButtonAction")
    @Expose
    private DialogAsButtonAction dialogAsButtonAction;

    public TimeToDisplay getTimeToDisplay() {
        return timeToDisplay;
    }

    public void setTimeToDisplay(TimeToDisplay timeToDisplay) {
        this.timeToDisplay = timeToDisplay;
    }

    public String getDialogAsButtonInput() {
        return dialogAsButtonInput;
    }

    public void setDialogAsButtonInput(String dialogAsButtonInput) {
        this.dialogAsButtonInput = dialogAsButtonInput;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCloseButtonInput() {
        return closeButtonInput;
    }

    public void setCloseButtonInput(String closeButtonInput) {
        this.closeButtonInput = closeButtonInput;
    }

    public DialogAsButtonAction getDialogAsButtonAction() {
        return dialogAsButtonAction;
    }

    public void setDialogAsButtonAction(DialogAsButtonAction dialogAsButtonAction) {
        this.dialogAsButtonAction = dialogAsButtonAction;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}
