/*
 * Adapts a tile's callback interface to a GameItemPresenter, forwarding each event unchanged apart
 * from the menu. Menu actions map to info, fun play or download, and any other action falls back
 * to real play.
 */
package com.bralevo.unified.common;

import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

/**
 * Hands a game tile's taps to the screen's presenter: a tap on the tile or on play plays for real,
 * and the tile's menu picks the action.
 */
public class GameItemCallbackWithPresenter implements IGameItemView.ICallback {
    private final GameItemPresenter presenter;

    public GameItemCallbackWithPresenter(GameItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPauseDownloadClick(LobbyGameInfo gameInfo) {
        presenter.onPauseDownloadClicked(gameInfo);
    }

    @Override
    public void onCancelDownloadClick(LobbyGameInfo gameInfo) {
        presenter.onCancelDownloadClicked(gameInfo);
    }

    @Override
    public void onResumeDownloadClick(LobbyGameInfo gameInfo) {
        presenter.onResumeDownloadClicked(gameInfo);
    }

    @Override
    public void onPlayClicked(LobbyGameInfo gameInfo, IGameItemView itemView) {
        presenter.onPlayForRealClicked(gameInfo, itemView);
    }

    @Override
    public void onMenuClick(LobbyGameInfo gameInfo, IGameItemView.MenuAction action, IGameItemView itemView) {
        // GameInfo, PlayForFun and Download have their own calls; every other action plays for
        // real.
        switch (action) {
            case GameInfo:
                presenter.onGameInfoClicked(gameInfo);
                break;
            case PlayForFun:
                presenter.onPlayForFunClicked(gameInfo, itemView);
                break;
            case Download:
                // The tile's download action shares the resume path, which starts the download.
                presenter.onResumeDownloadClicked(gameInfo);
                break;
            default:
                presenter.onPlayForRealClicked(gameInfo, itemView);
                break;
        }
    }

    @Override
    public void onItemClicked(LobbyGameInfo gameInfo, IGameItemView itemView) {
        // A plain tap on the tile behaves the same as the play button.
        presenter.onPlayForRealClicked(gameInfo, itemView);
    }

    @Override
    public void onFavouritesToggle(LobbyGameInfo gameInfo, boolean isFavourite) {
        presenter.onFavouritesToggle(gameInfo, isFavourite);
    }
}
