package com.bralevo.unified.commons.game;

import com.google.gson.annotations.SerializedName;
import com.bralevo.unified.commons.model.GameInfo;

/**
 * A game tour, as the lobby config offers it and starts it.
 */
public class GameTourModel {
    @SerializedName("game")
    private GameInfo game;
    @SerializedName("certificate_id")
    private int certificateId;
    @SerializedName("finish_url")
    private String finishUrl;

    /**
     * The game the tour plays.
     */
    public GameInfo getGame() {
        return game;
    }

    /**
     * The certificate the finished tour gives.
     */
    public int getCertificateId() {
        return certificateId;
    }

    /**
     * The page shown when the tour's game closes.
     */
    public String getFinishUrl() {
        return finishUrl;
    }
}
