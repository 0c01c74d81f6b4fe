package com.bralevo.nativeclient.game;

/**
 * Stand-in for the type of a native game's core, the class a native game module provides.
 */
public interface IGameCore {
}
