/*
 * Actions a screen's presenter takes for its game tiles, called through
 * GameItemCallbackWithPresenter from the tiles' callbacks.
 */
package com.bralevo.unified.common;

import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

/**
 * What a screen's presenter does with the taps on its game tiles.
 */
public interface GameItemPresenter {
    void onPlayForRealClicked(LobbyGameInfo gameInfo, IGameItemView gameItemView);

    void onPlayForFunClicked(LobbyGameInfo gameInfo, IGameItemView gameItemView);

    void onGameInfoClicked(LobbyGameInfo gameInfo);

    void onPauseDownloadClicked(LobbyGameInfo gameInfo);

    /**
     * Also receives the tile menu's Download action, so it must start a download that has not
     * begun yet.
     */
    void onResumeDownloadClicked(LobbyGameInfo gameInfo);

    void onCancelDownloadClicked(LobbyGameInfo gameInfo);

    void onFavouritesToggle(LobbyGameInfo gameInfo, boolean isFavourite);
}
