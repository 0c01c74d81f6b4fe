package com.bralevo.middle.model.config.lobby;

/**
 * The game tour entry.
 */
public class GameTourSection extends Section {
}
