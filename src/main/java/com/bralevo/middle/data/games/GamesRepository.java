package com.bralevo.middle.data.games;

import android.support.annotation.Nullable;

import com.bralevo.middle.model.Category;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

/**
 * The lobby's games and categories from the config.
 */
public interface GamesRepository {
    void setGamesConfig(GamesConfig gamesConfig);

    List<LobbyGameInfo> getLobbyGames();

    /**
     * The games of a category, in its order; ids without a game are skipped.
     */
    List<LobbyGameInfo> getLobbyGames(Category category);

    @Nullable
    LobbyGameInfo getLobbyGame(String gameCode);

    @Nullable
    LobbyGameInfo getGame(String gameCode);

    @Nullable
    Category getCategory(String categoryId);

    /** The config's categories, in order. */
    List<Category> getCategories();
}
