package com.bralevo.unified.common;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.ui.BasePresenter;
import com.bralevo.unified.ui.IView;

import java.util.HashMap;
import java.util.Map;

/**
 * A presenter whose screen shows game tiles and the header. Games start through the navigator
 * with the screen's name as the analytics source; the header's buttons lead to their screens.
 */
public abstract class BasePresenterWithGameItem<V extends IView, N extends GameItemNavigator>
        extends BasePresenter<V, N> implements GameItemPresenter {
    protected final MiddleLayer middleLayer;
    protected final Map<String, String> analyticsParams = new HashMap<>();

    public BasePresenterWithGameItem(V view, N navigator, MiddleLayer middleLayer, String screenName) {
        super(view, navigator);
        this.middleLayer = middleLayer;
        analyticsParams.put("source", screenName);
    }

    /** Options of the game screen's start, none here. */
    protected Bundle createGameActivityOptions(IGameItemView gameItemView) {
        return null;
    }

    @Override
    public void onPlayForRealClicked(@NonNull LobbyGameInfo gameInfo, IGameItemView gameItemView) {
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

    /** The game layer downloads none of the games it starts (web and live games). */
    @Override
    public void onPauseDownloadClicked(LobbyGameInfo gameInfo) {
    }

    @Override
    public void onResumeDownloadClicked(LobbyGameInfo gameInfo) {
    }

    @Override
    public void onCancelDownloadClicked(LobbyGameInfo gameInfo) {
    }

    /** The lobby keeps no favourites. */
    @Override
    public void onFavouritesToggle(LobbyGameInfo gameInfo, boolean isFavourite) {
    }

    public void backButtonClicked() {
        navigator.closeCurrentScreen();
    }

    public void onMenuButtonClicked() {
        navigator.showMenu();
    }

    public void loginButtonClicked() {
        navigator.showLogin();
    }

    public void joinNowButtonClicked() {
        navigator.showRegistration(null);
    }

    public void depositButtonClicked() {
        navigator.showDeposit();
    }

    public void onSearchQueryEntered(String query) {
        if (query == null) {
            navigator.showSearch();
        } else {
            navigator.showSearch(query);
        }
    }
}
