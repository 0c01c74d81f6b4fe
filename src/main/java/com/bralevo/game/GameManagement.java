package com.bralevo.game;

/**
 * The management of the games kept on the device, as the game layer offers it.
 */
public interface GameManagement {
}
