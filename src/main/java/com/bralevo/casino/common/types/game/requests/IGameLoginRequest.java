package com.bralevo.casino.common.types.game.requests;

/**
 * A request that logs in to a game.
 */
public interface IGameLoginRequest {
}
