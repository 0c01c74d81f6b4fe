package com.bralevo.middle.model.config.lobby.style;

/**
 * Values of a style's "text_alignment".
 */
public enum Alignment {
    left, center, right
}
