package com.bralevo.middle.windowsession;

import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification;

import rx.Observable;

/**
 * The server side of the window session: the bonuses it offers and the player's answers.
 */
public interface WindowSessionService {
    /**
     * The bonuses pushed by the server, on the main thread.
     */
    Observable<BonusNotification> getBonusNotificationObservable();

    /**
     * Whether the user is logged in, on each change, on the main thread.
     */
    Observable<Boolean> getUserStateObservable();

    void acceptDialog(boolean isAccept, WindowSessionNotification notification);
}
