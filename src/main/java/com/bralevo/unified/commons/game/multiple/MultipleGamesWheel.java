package com.bralevo.unified.commons.game.multiple;

import android.view.View;

import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

/**
 * The wheel of games that can be opened beside the running ones.
 */
public interface MultipleGamesWheel {

    interface OnGameClickListener {
        void onGameClicked(LobbyGameInfo game);
    }

    View getView();

    void setOnGameClickListener(OnGameClickListener listener);

    void open();

    void close();

    void setGames(List<LobbyGameInfo> games);
}
