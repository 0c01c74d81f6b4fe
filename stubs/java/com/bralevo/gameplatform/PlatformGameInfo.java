package com.bralevo.gameplatform;

/**
 * Stand-in for the native game platform's game entry: a native game's core class is named after
 * the game in its module.
 */
public class PlatformGameInfo {
    private final String gameId;

    public PlatformGameInfo(String gameId, String gameName, boolean multipleGames) {
        this.gameId = gameId;
    }

    public String getCoreClass() {
        return gameId + ".GameCore";
    }
}
