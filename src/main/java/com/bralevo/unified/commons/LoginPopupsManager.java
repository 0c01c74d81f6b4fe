package com.bralevo.unified.commons;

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

    void onNicknameOkClicked(String nickname);

    void onLastLoginClosed();

    boolean isAllDialogsWereShowed();
}
