package com.bralevo.unified.commons.game.multiple;

import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

/**
 * Follows the games open in the multiple-games screen and gives the games that may join them.
 */
public interface MultipleGamesManager {
    void onMultipleGamesActivityStarted();

    void onGameOpened(String gameId);

    void onGameClosed(String gameId);

    List<LobbyGameInfo> getAvailableGames();
}
