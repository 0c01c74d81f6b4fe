/*
 * Holds a game's id and name as read from the config's JSON by Gson, and carries them through
 * Android parcels.
 */
package com.bralevo.unified.commons.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A game as the config describes it. It travels between screens as its id and name.
 */
public class GameInfo implements Parcelable {
    /**
     * Rebuilds a plain GameInfo, so a LobbyGameInfo sent through a parcel comes back as a GameInfo
     * with only its id and name.
     */
    public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
        @Override
        public GameInfo createFromParcel(Parcel in) {
            GameInfo game = new GameInfo();
            // Reads the fields in the order writeToParcel writes them: id first, then name.
            game.id = in.readString();
            game.name = in.readString();
            return game;
        }

        @Override
        public GameInfo[] newArray(int size) {
            return new GameInfo[size];
        }
    };

    @SerializedName("id")
    protected String id;
    @SerializedName("name")
    protected String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
