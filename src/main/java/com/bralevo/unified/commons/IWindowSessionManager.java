package com.bralevo.unified.commons;

import android.app.Activity;

import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification;

/**
 * Shows the window session's notifications over the resumed activity, one at a time, and sends
 * the player's answers.
 */
public interface IWindowSessionManager {

    /**
     * Implemented by an activity that may hold notifications back for a while.
     */
    interface BonusListener {
        boolean canShowBonusMessage();
    }

    void acceptDialog(boolean isAccept, WindowSessionNotification wsDialog);

    void onResume(Activity activity);

    void onPause();

    /**
     * Drops the manual-close notification left at the head of the queue when it was shown.
     */
    void removeCurrentNotificationFromQueue();
}
