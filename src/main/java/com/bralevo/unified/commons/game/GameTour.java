package com.bralevo.unified.commons.game;

import android.app.Activity;

/**
 * Game tours: a tour plays its game, and ends when the game screen closes.
 */
public interface GameTour {
    void startGameTour(Activity activity, GameTourModel gameTour);

    /**
     * The game screen of the tour closed; gameSwitch tells a switch to another game from a real exit.
     */
    void onGameExit(boolean gameSwitch);
}
