package com.bralevo.unified.commons.game;

import android.content.Intent;

import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertCheckBoxListener;
import com.bralevo.unified.commons.dialogs.AlertUrlListener;

import java.util.Map;

/**
 * A game view and the navigation its host screen offers it.
 */
public interface GameContract {

    /**
     * A running game, as its host screen drives it; the host hands it the dialog answers too.
     */
    interface View extends AlertButtonListener, AlertCheckBoxListener, AlertUrlListener {
        void onBackPressed();

        void onGameAdvisorResult(int resultCode, Intent data, boolean closeOnReturn);

        void setQuickSwitchEnabled(boolean enabled);

        /**
         * The game is about to be closed.
         */
        void onFinishing();

        boolean isSupportBothScreenOrientations();

        /**
         * The game now fills the screen (big) or is one of the small games.
         */
        void onResize(boolean isBig);

        void onReconnected();

        void onLoggedIn();

        boolean isMultiGameSwitchingEnabled();

        boolean canShowMessage();
    }

    /**
     * The screens a game leads to.
     */
    interface Navigator {
        void goToLobbyMainScreen();

        void showLogin();

        void openGameAdvisor(String nextGameId, boolean closeOnReturn);

        void launchGame(String gameId, Map<String, String> analyticsParams);

        void goToGame(String nextGameId);

        void openGameInfo(String nextGameId);
    }
}
