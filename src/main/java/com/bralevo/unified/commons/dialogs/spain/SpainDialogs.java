package com.bralevo.unified.commons.dialogs.spain;

/**
 * Dialogs of the Spanish regulation, given by Lobby.getSpainDialogs.
 */
public interface SpainDialogs {
}
