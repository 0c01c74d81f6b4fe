package com.bralevo.unified.commons.dialogs.italy;

/**
 * Dialogs of the Italian regulation, given by Lobby.getItalyDialogs.
 */
public interface ItalyDialogs {
}
