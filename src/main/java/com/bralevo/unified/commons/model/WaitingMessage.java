/*
 * A waiting message as three strings that can be set directly on a new instance or carried in a
 * parcel between screens.
 */
package com.bralevo.unified.commons.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message the UMS server holds for the player: plain text or HTML, or a bonus to accept.
 */
public class WaitingMessage implements Parcelable {
    public String id;
    public String type;
    public String message;

    /**
     * Leaves all three fields null until they are set.
     */
    public WaitingMessage() {
    }

    protected WaitingMessage(Parcel in) {
        // Reads id, type and message in the order writeToParcel writes them; changing either side
        // alone would shift every field.
        id = in.readString();
        type = in.readString();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds each instance through the parcel constructor.
     */
    public static final Creator<WaitingMessage> CREATOR = new Creator<WaitingMessage>() {
        @Override
        public WaitingMessage createFromParcel(Parcel in) {
            return new WaitingMessage(in);
        }

        @Override
        public WaitingMessage[] newArray(int size) {
            return new WaitingMessage[size];
        }
    };
}
