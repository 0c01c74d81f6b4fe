package com.bralevo.unified.commons.menu;

/**
 * Which buttons the in-game menu shows.
 */
public class GameMenuButtonsConfig {
}
