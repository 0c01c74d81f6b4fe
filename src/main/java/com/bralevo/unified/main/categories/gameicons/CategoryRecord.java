package com.bralevo.unified.main.categories.gameicons;

import com.bralevo.middle.model.Category;
import com.bralevo.unified.commons.model.LobbyGameInfo;

/**
 * A category with the game whose icon stands for it.
 */
public class CategoryRecord {
    public final Category category;
    public final LobbyGameInfo game;

    public CategoryRecord(Category category, LobbyGameInfo game) {
        this.category = category;
        this.game = game;
    }
}
