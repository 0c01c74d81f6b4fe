package com.bralevo.unified.commons;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.bralevo.unified.commons.analytics.SimpleTracker;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.game.GameTour;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.game.multiple.MultipleGamesManager;
import com.bralevo.unified.commons.game.multiple.MultipleGamesWheel;
import com.bralevo.unified.commons.model.UserInfo;

import java.util.Map;

/**
 * The lobby as the game screens see it (MultipleGamesPlatform.init is given it).
 */
public interface GamesLobbyInterface {
    CommonDialogs getCommonDialogs();

    /**
     * False until the lobby's configuration is loaded, or after it was invalidated.
     */
    boolean isConfigurationValid();

    LoginPopupsManager getLoginPopupManager();

    MultipleGamesManager getMultipleGamesManager();

    MultipleGamesWheel createMultipleGamesWheel(Context context, ViewGroup rootView);

    ReconnectionManager getReconnectionManager();

    /**
     * Starts another game in place of the running one.
     */
    void switchGame(Activity activity, String gameId, boolean realMode, @Nullable Map<String, String> analyticsParams);

    void launchGame(Activity activity, String gameId, @Nullable Map<String, String> analyticsParams);

    GameTour getGameTour();

    /**
     * The page that ends a game tour (GameTour.onGameExit opens it).
     */
    void openGameTourFinishPage(Activity activity, GameTourModel gameTourModel, int sertificateID);

    void showLogin(Activity activity, int requestCode);

    void showGameAdvisor(String nextGameId, Activity activity, int requestCode, Bundle params);

    void openGameInfo(Context context, String gameId);

    /**
     * Opens the game's details for a result (request code 1000, extras "gameID" and "realMode"
     * when the player picks a game there).
     */
    void openGameInfo(Activity activity, String gameId, int numberOfOpenedGames);

    UserInfo getUserInfo();

    void openUrl(Context context, String title, String url);

    void openDepositPage(Activity activity);

    SimpleTracker getAnalytics();
}
