package com.bralevo.middle.ingamelobby;

/**
 * The lobby shown inside a game.
 */
public interface InGameLobby {
}
