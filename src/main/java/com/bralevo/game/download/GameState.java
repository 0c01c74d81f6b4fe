package com.bralevo.game.download;

/**
 * Where a game stands in its download, install and update cycle. A game the lobby has no download
 * info for is NotInstalled.
 */
public enum GameState {
    NotInstalled,
    Downloading,
    Paused,
    Failed,
    Downloaded,
    Installing,
    Installed,
    CheckingUpdate,
    WaitingForUpdate,
    Updating,
    InstallingUpdate,
    Deleting
}
