package com.bralevo.middle.globalsearch;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

/**
 * Keeps the index of the lobby's games that the device's search looks in: game id to game name.
 */
public class SystemSearchManager {
    private final SharedPreferences index;

    public SystemSearchManager(Context context) {
        index = context.getSharedPreferences("system_search_index", Context.MODE_PRIVATE);
    }

    /**
     * The index then holds exactly these games.
     */
    public void updateIndex(List<LobbyGameInfo> games) {
        SharedPreferences.Editor editor = index.edit().clear();
        for (LobbyGameInfo game : games) {
            editor.putString(game.getId(), game.getName());
        }
        editor.apply();
    }
}
