/*
 * Bridges UMS window-session traffic to the app. Bonus notifications are listened for on the
 * network manager of each connect or resubscribe event, turned into BonusNotification objects and
 * delivered on the main thread. Both notification kinds share one path and differ only in the
 * confirmation flag. acceptDialog sends the player's answer back through the UMS service of the
 * current manager, and getUserStateObservable reduces the user state to a logged-in flag.
 */
package com.bralevo.middle.windowsession;

import com.bralevo.core.client.ums.info.BonusNotificationInfo;
import com.bralevo.core.client.ums.messages.UmsBonusNoConfirmationNotification;
import com.bralevo.core.client.ums.messages.UmsBonusNotification;
import com.bralevo.core.client.ums.proxy.api.IUmsService;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification;
import com.bralevo.unified.network.NCNetworkManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Listens for the UMS bonus notifications on each new connection and answers them with the UMS
 * submit-dialog request.
 */
public class WindowSessionServiceImpl implements WindowSessionService {
    private final Network network;
    private final UserService userService;

    public WindowSessionServiceImpl(Network network, UserService userService, Repository repository) {
        this.network = network;
        this.userService = userService;
    }

    @Override
    public Observable<BonusNotification> getBonusNotificationObservable() {
        // Nothing is emitted until a connect or resubscribe event arrives.
        return Observable.merge(network.getConnectEventObservable(), network.getReSubscribeEventObservable())
                .switchMap(aVoid -> {
                    NCNetworkManager manager = network.getNetworkManager();
                    return Observable.merge(
                            manager.registerEventHandler(UmsBonusNotification.class)
                                    .map(notification -> toBonus(notification.getData(), true)),
                            manager.registerEventHandler(UmsBonusNoConfirmationNotification.class)
                                    .map(notification -> toBonus(notification.getData(), false)));
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static BonusNotification toBonus(BonusNotificationInfo info, boolean needConfirmation) {
        // UmsBonusNotification becomes a bonus that needs the player's confirmation, and
        // UmsBonusNoConfirmationNotification becomes one that does not.
        BonusNotification bonus = new BonusNotification(info.getRemoteBonusId(), needConfirmation,
                info.getMessage(), info.isManualClose());
        bonus.setHasGames(info.hasGames());
        return bonus;
    }

    @Override
    public Observable<Boolean> getUserStateObservable() {
        return userService.getUserStateObservable()
                .map(userState -> userState.isLoggedIn)
                .distinctUntilChanged();
    }

    @Override
    public void acceptDialog(boolean isAccept, WindowSessionNotification notification) {
        // Uses the network manager of the moment of the call, so the answer goes over the current
        // connection with the notification's dialog id.
        network.getNetworkManager().getServiceImplementation(IUmsService.class)
                .submitDialog(isAccept, notification.getDialogId());
    }
}
