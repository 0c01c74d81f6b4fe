/*
 * Base presenter for screens with game tiles, turning tile actions into navigator calls,
 * download-manager calls and settings writes. Both real and fun play pass the same analyticsParams
 * map, whose "source" is set once from the screen name, plus the options from
 * createGameActivityOptions, which subclasses may override. Download actions look the game up by
 * id in the shared DownloadManager; resume and the tile's download action both start a download
 * from the game's URL. Favourite toggles are kept as custom settings and reported to analytics.
 */
package com.bralevo.unified.common;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.header.HeaderPresenter;
import com.bralevo.unified.ui.IView;

import java.util.HashMap;
import java.util.Map;

/**
 * A presenter whose screen shows game tiles and the header. Games start through the navigator
 * with the screen's name as the analytics source.
 */
public abstract class BasePresenterWithGameItem<V extends IView, N extends GameItemNavigator>
        extends HeaderPresenter<V, N> implements GameItemPresenter {
    /**
     * Gives access to the settings and analytics used by the favourite toggle.
     */
    protected final MiddleLayer middleLayer;
    protected final Map<String, String> analyticsParams = new HashMap<>();

    public BasePresenterWithGameItem(V view, N navigator, MiddleLayer middleLayer, String screenName) {
        super(view, navigator);
        this.middleLayer = middleLayer;
        // The same map goes to every game start from this presenter, so a change here affects all
        // later starts.
        analyticsParams.put("source", screenName);
    }

    /** Options of the game screen's start, none here. */
    protected Bundle createGameActivityOptions(IGameItemView gameItemView) {
        return null;
    }

    @Override
    public void onPlayForRealClicked(@NonNull LobbyGameInfo gameInfo, IGameItemView gameItemView) {
        // No game tour is attached to a start from a tile.
        navigator.runGame(gameInfo, createGameActivityOptions(gameItemView), analyticsParams, null);
    }

    @Override
    public void onPlayForFunClicked(@NonNull LobbyGameInfo gameInfo, IGameItemView gameItemView) {
        navigator.runGameForFun(gameInfo, createGameActivityOptions(gameItemView), analyticsParams);
    }

    @Override
    public void onGameInfoClicked(LobbyGameInfo gameInfo) {
        navigator.openGameInfo(gameInfo);
    }

    /** A game's package is the DownloadManager's download of the game's id; games without one have none. */
    protected void downloadGame(LobbyGameInfo gameInfo) {
        // Without a download URL nothing starts and no error is raised.
        if (gameInfo.getDownloadUrl() != null) {
            DownloadManager.get().startDownload(DownloadManager.get().getDownloadItem(gameInfo.getId(), gameInfo.getDownloadUrl()));
        }
    }

    protected void pauseDownload(LobbyGameInfo gameInfo) {
        // An unknown id gives null, and then nothing is paused.
        DownloadItem item = DownloadManager.get().findDownloadItem(gameInfo.getId());
        if (item != null) {
            DownloadManager.get().pauseDownload(item);
        }
    }

    @Override
    public void onPauseDownloadClicked(LobbyGameInfo gameInfo) {
        pauseDownload(gameInfo);
    }

    @Override
    public void onResumeDownloadClicked(LobbyGameInfo gameInfo) {
        // Resuming goes through a fresh startDownload of the item for the game's id and URL.
        downloadGame(gameInfo);
    }

    @Override
    public void onCancelDownloadClicked(LobbyGameInfo gameInfo) {
        DownloadItem item = DownloadManager.get().findDownloadItem(gameInfo.getId());
        if (item != null) {
            DownloadManager.get().cancelDownload(item);
        }
    }

    /** The user's favourite games, kept in the settings. */
    public static String favouriteKey(String gameId) {
        // For example, id "42" gives the key "favourite_42".
        return "favourite_" + gameId;
    }

    @Override
    public void onFavouritesToggle(LobbyGameInfo gameInfo, boolean isFavourite) {
        // Stored first, then the add or remove event is sent with the game's name and id.
        middleLayer.getSettings().setCustomValue(favouriteKey(gameInfo.getId()), isFavourite);
        middleLayer.getAnalytics().sendEvent(Events.gameEvent(isFavourite ? AnalyticsEvent.ADD_TO_FAVORITES
                : AnalyticsEvent.REMOVE_FROM_FAVORITES, gameInfo.getName(), gameInfo.getId()));
    }

    /** The search button of a screen's own controls. */
    public void onSearchClicked() {
        navigator.showSearch();
    }
}
