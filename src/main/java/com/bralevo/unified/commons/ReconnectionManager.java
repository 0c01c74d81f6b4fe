package com.bralevo.unified.commons;

import rx.Observable;

/**
 * Follows the game-server connection while a screen is resumed: shows the no-connection and
 * cannot-connect dialogs and reconnects.
 */
public interface ReconnectionManager {

    /**
     * Buttons of the reconnection dialogs.
     */
    enum DialogAction {
        Close, Ok, Retry, Retrying
    }

    /**
     * The resumed screen, told how a reconnection ended.
     */
    interface ReconnectionListener {
        void onReconnected();

        void onFailedToReconnect();

        void navigateToMainScreen();
    }

    void onResume(android.support.v4.app.FragmentManager fragmentManager, ReconnectionListener listener);

    void onResume(android.app.FragmentManager fragmentManager, ReconnectionListener listener);

    void onPause();

    void onReconnectionDialogButtonClicked(DialogAction action);

    /**
     * Emits false when the connection is lost and true when it is back.
     */
    Observable<Boolean> observeConnection();
}
