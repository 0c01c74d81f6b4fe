package com.bralevo.unified.commons.game;

/**
 * The in-game control that switches to another game (made by Lobby.createQuickGameSwitch).
 */
public interface QuickGameSwitch {
}
