package com.bralevo.middle.push;

import android.app.Application;
import android.content.Intent;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.userservice.UserService;

/**
 * Push notifications: run on the main thread at the end of every config load.
 */
public interface Push {
    /**
     * Registers this device with the push server.
     */
    void init(Application application, MiddleLayer middleLayer);

    /**
     * Links the logged-in player to this device's registration, and unlinks them at logout.
     */
    void subscribe(UserService userService);

    /**
     * Reports a notification that opened the app (the intent's extras name it); after init.
     */
    void onNewIntent(Intent intent);
}
