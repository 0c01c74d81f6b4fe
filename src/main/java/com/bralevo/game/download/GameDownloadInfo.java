package com.bralevo.game.download;

/**
 * The download state of one game, as its game wrapper fills it.
 */
public class GameDownloadInfo {
    private final String gameId;
    private volatile GameState state = GameState.NotInstalled;

    GameDownloadInfo(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }

    public GameState getState() {
        return state;
    }

    public void setState(GameState state) {
        this.state = state;
    }
}
