package com.bralevo.middle.push;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.R;
import com.bralevo.middle.push.ezpush.sdk.EzPushSDK;
import com.bralevo.middle.push.ezpush.sdk.PushMessageService;
import com.bralevo.middle.userservice.UserService;

import java.util.TimeZone;

import rx.Subscription;

/**
 * Push over ezPush, at the server the app's settings name (R.string.ezpush_server_address,
 * R.integer.ezpush_server_port, R.bool.ezpush_use_ssl). The device registers once per process;
 * the player's user name is its identity while logged in, an empty one after logout.
 */
public class PushImpl implements Push {
    private PushMessageService pushService;
    private String applicationCode;
    private Subscription userSubscription;

    public PushImpl(Lobby lobby) {
    }

    @Override
    public void init(Application application, MiddleLayer middleLayer) {
        if (pushService != null) {
            return;
        }
        Resources resources = application.getResources();
        pushService = new EzPushSDK(application, resources.getString(R.string.ezpush_server_address),
                resources.getInteger(R.integer.ezpush_server_port), resources.getBoolean(R.bool.ezpush_use_ssl))
                .getPushMessageService();
        applicationCode = EzPushSDK.getEzPushApplicationId(application);
        // No push-token provider (such as FCM) is in this app, so the device id stands as the token.
        pushService.registerDevice(PushMessageService.getHWID(application), applicationCode,
                TimeZone.getDefault().getRawOffset() / 60000,
                middleLayer.getLanguageManager().getLocalizedLanguage(application).getIsoCode());
    }

    @Override
    public void subscribe(UserService userService) {
        if (userSubscription != null) {
            userSubscription.unsubscribe();
        }
        userSubscription = userService.getUserStateObservable()
                .map(state -> state.isLoggedIn ? state.userName : "")
                .distinctUntilChanged()
                .subscribe(identity -> pushService.updateUserIdentity(identity, applicationCode));
    }

    @Override
    public void onNewIntent(Intent intent) {
        pushService.onNewIntent(intent);
    }
}
