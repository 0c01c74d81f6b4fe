/*
 * Immutable event carrying a game id and its download progress as a whole-number percentage, both
 * set once in the constructor.
 */
package com.bralevo.game.download;

/**
 * Progress of a game's package download.
 */
public class GameDownloadProgressEvent {
    public final String gameId;
    public final int percentageProgress;

    public GameDownloadProgressEvent(String gameId, int percentageProgress) {
        this.gameId = gameId;
        this.percentageProgress = percentageProgress;
    }
}
