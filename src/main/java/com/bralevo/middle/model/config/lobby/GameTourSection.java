package com.bralevo.middle.model.config.lobby;

import com.google.gson.annotations.SerializedName;
import com.bralevo.unified.commons.game.GameTourModel;

/**
 * The game tour entry, with its tour.
 */
public class GameTourSection extends Section {
    @SerializedName("tour")
    private GameTourModel tour;

    public GameTourModel getTour() {
        return tour;
    }
}
