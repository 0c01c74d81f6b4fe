package com.bralevo.unified.commons.menu;

/**
 * The in-game menu (made by Lobby.createInGameMenu).
 */
public interface Menu {
}
