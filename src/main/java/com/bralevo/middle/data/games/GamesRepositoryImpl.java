/*
 * Keeps the games of the latest GamesConfig in a map by id, in config order, and keeps its
 * categories as given. setGamesConfig rewrites each game's image URL through MultiDomain and then
 * swaps in the new map; the getters read from whichever map and list are current.
 */
package com.bralevo.middle.data.games;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.content.ContentFilter;
import com.bralevo.middle.frontend.multidomain.MultiDomain;
import com.bralevo.middle.layouts.Layouts;
import com.bralevo.middle.model.Category;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GamesRepositoryImpl implements GamesRepository {
    private final MultiDomain multiDomain;
    /**
     * Empty until the first setGamesConfig, so lookups return null and lists are empty before
     * then.
     */
    private Map<String, LobbyGameInfo> games = Collections.emptyMap();
    private List<Category> categories = Collections.emptyList();

    public GamesRepositoryImpl(Repository repository, Layouts layouts, ContentFilter contentFilter, MultiDomain multiDomain) {
        this.multiDomain = multiDomain;
    }

    /**
     * Game image URLs are moved to the domain in use.
     */
    @Override
    public void setGamesConfig(GamesConfig gamesConfig) {
        Map<String, LobbyGameInfo> gamesById = new LinkedHashMap<>();
        for (LobbyGameInfo game : gamesConfig.getGames()) {
            // The URL is changed on the game object itself, so any other holder of that object
            // sees the change too.
            game.setImageUrl(multiDomain.processUrl(game.getImageUrl()));
            // A repeated id keeps its first position but takes the later game's data.
            gamesById.put(game.getId(), game);
        }
        games = gamesById;
        categories = gamesConfig.getCategories();
    }

    @Override
    public List<LobbyGameInfo> getLobbyGames() {
        // A fresh list, so callers may change it without touching the map.
        return new ArrayList<>(games.values());
    }

    @Override
    public List<LobbyGameInfo> getLobbyGames(Category category) {
        List<LobbyGameInfo> result = new ArrayList<>();
        for (String gameId : category.getGameIds()) {
            LobbyGameInfo game = games.get(gameId);
            if (game != null) {
                result.add(game);
            }
        }
        return result;
    }

    @Override
    public LobbyGameInfo getLobbyGame(String gameCode) {
        return games.get(gameCode);
    }

    @Override
    public LobbyGameInfo getGame(String gameCode) {
        // Same lookup as getLobbyGame, by game id.
        return getLobbyGame(gameCode);
    }

    @Override
    public Category getCategory(String categoryId) {
        for (Category category : categories) {
            if (category.getId().equals(categoryId)) {
                return category;
            }
        }
        return null;
    }

    @Override
    public List<Category> getCategories() {
        // The config's own list, not a copy.
        return categories;
    }
}
