/*
 * Tracks which games are open in the multiple-games screen and offers the lobby games that could
 * still be added there. The activity-start callback empties the open set, the open and close
 * callbacks add and drop ids, and getAvailableGames filters the repository's lobby games against
 * that set.
 */
package com.bralevo.game;

import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.unified.commons.game.multiple.MultipleGamesManager;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The games open in the multiple-games screen; the lobby's HTML5 games (engine type 3, as the
 * wheel opens them) that are not open may join them.
 */
public class MultipleGamesManagerImpl implements MultipleGamesManager {
    private final GamesRepository gamesRepository;
    /**
     * Ids of the open games; as a set, opening the same id twice keeps one entry and a single
     * close removes it.
     */
    private final Set<String> openGames = new HashSet<>();

    public MultipleGamesManagerImpl(GamesRepository gamesRepository) {
        this.gamesRepository = gamesRepository;
    }

    @Override
    public void onMultipleGamesActivityStarted() {
        // Drops ids left from an earlier run of the screen, so those games are offered again.
        openGames.clear();
    }

    @Override
    public void onGameOpened(String gameId) {
        openGames.add(gameId);
    }

    @Override
    public void onGameClosed(String gameId) {
        openGames.remove(gameId);
    }

    @Override
    public List<LobbyGameInfo> getAvailableGames() {
        List<LobbyGameInfo> games = new ArrayList<>();
        for (LobbyGameInfo game : gamesRepository.getLobbyGames()) {
            // Keeps only engine type 3 games that are not open, e.g. lobby games A(3), B(3, open),
            // C(1) yield just A.
            if (game.getEngineType() == 3 && !openGames.contains(game.getId())) {
                games.add(game);
            }
        }
        return games;
    }
}
