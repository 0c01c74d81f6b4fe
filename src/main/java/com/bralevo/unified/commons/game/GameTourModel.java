package com.bralevo.unified.commons.game;

import com.google.gson.annotations.SerializedName;
import com.bralevo.unified.commons.model.GameInfo;

/**
 * A game tour, as the lobby offers it and starts it.
 */
public class GameTourModel {
    @SerializedName("game")
    private GameInfo game;

    /**
     * The game the tour plays.
     */
    public GameInfo getGame() {
        return game;
    }
}
