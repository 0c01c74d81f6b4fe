package com.bralevo.unified.commons.game;

/**
 * The loading screen shown over a game while it loads (made by Lobby.createGameLoadingScreen).
 */
public interface IGameLoadingScreenView {
}
