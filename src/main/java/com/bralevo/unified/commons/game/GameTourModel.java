package com.bralevo.unified.commons.game;

/**
 * A game tour, as the lobby offers it and starts it.
 */
public class GameTourModel {
}
