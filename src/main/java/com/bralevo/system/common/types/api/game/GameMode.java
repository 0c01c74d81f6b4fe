package com.bralevo.system.common.types.api.game;

/**
 * Whether a casino session plays for real money.
 */
public enum GameMode {
    REAL_MONEY
}
