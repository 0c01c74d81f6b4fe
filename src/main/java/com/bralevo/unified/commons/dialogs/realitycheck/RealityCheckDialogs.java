package com.bralevo.unified.commons.dialogs.realitycheck;

/**
 * Reality check dialogs, given by Lobby.getRealityCheckDialogs.
 */
public interface RealityCheckDialogs {
}
