package com.bralevo.unified.commons;

import android.app.Activity;

/**
 * Shows the popups that follow a login (last login, nickname) one after another.
 */
public interface LoginPopupsManager {

    /**
     * The screen told when the last login popup has been shown.
     */
    interface Listener {
        void onLoginPopupsWereShowed();
    }

    /**
     * Shows a fresh login's popups over the activity; told to it as a Listener when done.
     */
    void showLoginPopups(Activity activity);

    void onNicknameOkClicked(String nickname);

    void onLastLoginClosed();

    boolean isAllDialogsWereShowed();
}
