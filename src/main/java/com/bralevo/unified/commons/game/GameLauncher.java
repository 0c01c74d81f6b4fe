package com.bralevo.unified.commons.game;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * A screen that starts a game for real money.
 */
public interface GameLauncher {
    void runGameForReal(String gameId, @Nullable Map<String, String> analyticsParams);
}
