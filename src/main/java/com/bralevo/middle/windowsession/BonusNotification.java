/*
 * Carries one bonus notification: its text, whether it needs user confirmation, whether it has
 * games, and whether it closes only manually. It writes these fields to a Parcel and reads them
 * back for Android's Parcelable mechanism.
 */
package com.bralevo.middle.windowsession;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification;

public class BonusNotification extends WindowSessionNotification {

    private boolean needConfirmation;
    /**
     * Never set by the constructors, so it stays false until setHasGames is called.
     */
    private boolean hasGames;
    private String message;
    private boolean manualClose;

    BonusNotification(String id, boolean needConfirmation, String message) {
        this(id, needConfirmation, message, false);
    }

    BonusNotification(String id, boolean needConfirmation, String message, boolean manualClose) {
        super(id, manualClose);
        this.message = message;
        this.needConfirmation = needConfirmation;
        this.manualClose = manualClose;
    }

    public boolean hasGames() {
        return hasGames;
    }

    public void setHasGames(boolean hasGames) {
        this.hasGames = hasGames;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isNeedConfirmation() {
        return needConfirmation;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor: superclass data, then
        // needConfirmation, message, and hasGames.
        super.writeToParcel(dest, flags);
        dest.writeInt(needConfirmation ? 1 : 0);
        dest.writeString(message);
        dest.writeInt(hasGames ? 1 : 0);
    }

    public static final Parcelable.Creator<BonusNotification> CREATOR
            = new Parcelable.Creator<BonusNotification>() {
        @Override
        public BonusNotification createFromParcel(Parcel in) {
            return new BonusNotification(in);
        }

        @Override
        public BonusNotification[] newArray(int size) {
            return new BonusNotification[size];
        }
    };

    private BonusNotification(Parcel in) {
        super(in);
        // manualClose is not written by writeToParcel; it is taken from the superclass's own
        // isManualClose, bypassing this class's override.
        manualClose = super.isManualClose();
        needConfirmation = in.readInt() == 1;
        message = in.readString();
        hasGames = in.readInt() == 1;
    }

    @Override
    public boolean isManualClose() {
        return manualClose;
    }
}
