package com.bralevo.middle.features.toastermessage.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a tap on the toaster does: its "_type" names the action (open a game, the cashier or a
 * URL); an open-game action carries the game code.
 */
public class DialogAsButtonAction {

    @SerializedName("_type")
    @Expose
    private String type;
    @SerializedName("gameCode")
    @Expose
    private String gameCode;

    public String getType() {
        return type;
    }

    public String getGameCode() {
        return gameCode;
    }
}
