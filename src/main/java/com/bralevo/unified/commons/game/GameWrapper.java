package com.bralevo.unified.commons.game;

import com.bralevo.unified.commons.GamesLobbyInterface;

/**
 * The screen that hosts game views; a game tells it of its autoplay and of its end, naming its
 * layout.
 */
public interface GameWrapper {
    GamesLobbyInterface getLobby();

    void onAutoPlayStarted();

    void onAutoPlayStopped();

    void finishGame(int layoutId);
}
