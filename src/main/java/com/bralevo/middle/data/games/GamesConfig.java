package com.bralevo.middle.data.games;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.Category;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

/**
 * The games file of the config: the lobby's games and its categories.
 */
public class GamesConfig {
    @SerializedName("games")
    private List<LobbyGameInfo> games;
    @SerializedName("categories")
    private List<Category> categories;

    public List<LobbyGameInfo> getGames() {
        return games;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
