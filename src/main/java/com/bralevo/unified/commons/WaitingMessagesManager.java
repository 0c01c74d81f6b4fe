package com.bralevo.unified.commons;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * Shows the player's waiting messages from the server over the resumed activity.
 */
public interface WaitingMessagesManager {

    /**
     * Run by the user service just before it logs out.
     */
    interface OnBeforeLogoutCallback {
        void onBeforeLogout();
    }

    void onResume(@NonNull Activity activity);

    void onPause();

    void onAlertDialogClosed();

    void onBeforeLogout();
}
