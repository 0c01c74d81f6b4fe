package com.bralevo.unified.commons.game;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * A screen that can start a game for real money.
 */
public interface GameLauncher {
    void runGameForReal(String gameId, @Nullable Map<String, String> analytics);
}
