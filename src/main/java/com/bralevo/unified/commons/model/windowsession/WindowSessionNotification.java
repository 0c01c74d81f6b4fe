package com.bralevo.unified.commons.model.windowsession;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification of the window session, shown as a dialog and answered by its id.
 */
public abstract class WindowSessionNotification implements Parcelable {
    /**
     * The key the notification is put under in a dialog's extras.
     */
    public static final String BUNDLE_KEY = "window_session_notification";

    private final String dialogId;
    private final boolean manualClose;

    protected WindowSessionNotification(String dialogId, boolean manualClose) {
        this.dialogId = dialogId;
        this.manualClose = manualClose;
    }

    protected WindowSessionNotification(Parcel in) {
        dialogId = in.readString();
        manualClose = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dialogId);
        dest.writeInt(manualClose ? 1 : 0);
    }

    public String getDialogId() {
        return dialogId;
    }

    public boolean isManualClose() {
        return manualClose;
    }
}
