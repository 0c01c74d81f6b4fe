/*
 * Handles loss and return of connectivity by showing dialogs, running a reconnect Completable and
 * publishing connection state. On onNoConnectionEvent it records in needReLogin whether the user
 * was logged in and may show the no-connection dialog. onConnectionEvent, Retry and resume build
 * or reuse reconnectCompletable and subscribe onReConnect or onReconnectError to it. onPause drops
 * only the subscription, so a pending reconnectCompletable stays stored and resume subscribes to
 * it again. needReLogin chooses between a plain forced reconnect and a reconnect followed by
 * re-login.
 */
package com.bralevo.middle.reconnection;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.commons.ReconnectionManager;

import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class DefaultReconnectionManager extends BaseReconnectionManager {

    private boolean needReLogin;
    private Subscription subscription;
    private Completable reconnectCompletable;
    /**
     * PublishSubject sends subscribers only the values emitted after they subscribe: true after a
     * successful reconnect and false when the connection is lost.
     */
    private final PublishSubject<Boolean> connectionSubject = PublishSubject.create();
    private Repository mRepository;

    private final Action0 onReConnect = new Action0() {
        @Override
        public void call() {
            // Clearing the Completable marks that no attempt is pending, so resume and Retry build
            // a new one. With no listener, the dialogs are not hidden, but true is still
            // published.
            reconnectCompletable = null;
            if (listener != null) {
                listener.onReconnected();
                hideNoConnectionDialog();
                hideCannotConnectDialog();
            }
            connectionSubject.onNext(true);
        }
    };

    private final Action1<Throwable> onReconnectError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            // The failed attempt is cleared so the next Retry builds a fresh Completable. The
            // cannot-connect dialog is shown only when a listener is set.
            reconnectCompletable = null;
            if (listener != null) {
                listener.onFailedToReconnect();
                showCannotConnectDialog(DialogAction.Ok);
            }
        }
    };

    public DefaultReconnectionManager(Context context, Lobby lobby, Network network, UserService userService, Repository repository) {
        super(context, lobby, network, userService);
        mRepository = repository;
    }

    @Override
    public void onResume(FragmentManager fragmentManager, ReconnectionListener listener) {
        super.onResume(fragmentManager, listener);
        resume();
    }

    @Override
    public void onResume(android.app.FragmentManager fragmentManager, ReconnectionListener listener) {
        super.onResume(fragmentManager, listener);
        resume();
    }

    private void resume() {
        // With network available, resume re-subscribes to an attempt dropped by onPause, or starts
        // one if the no-connection dialog is still up. Without network, it only refreshes
        // needReLogin.
        if (AndroidUtils.hasConnection(context)) {
            if (reconnectCompletable != null) {
                subscription = reconnectCompletable.subscribe(onReConnect, onReconnectError);
            } else if (isNoConnectionDialogVisible()) {
                reconnectCompletable = reconnect();
                subscription = reconnectCompletable.subscribe(onReConnect, onReconnectError);
            }
        } else {
            // needReLogin is refreshed only while no dialog is showing, so the value recorded when
            // the dialog appeared is kept.
            if (!isNoConnectionDialogVisible()) {
                needReLogin = userService.getUserState().isLoggedIn;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscription != null) {
            // reconnectCompletable is deliberately kept, so resume can subscribe to it again.
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    protected void onConnectionEvent() {
        // Any running attempt is unsubscribed first, so only one reconnect subscription is active.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        reconnectCompletable = reconnect();
        subscription = reconnectCompletable.subscribe(onReConnect, onReconnectError);
    }

    @Override
    protected void onNoConnectionEvent() {
        needReLogin = userService.getUserState().isLoggedIn;
        connectionSubject.onNext(false);
        // A dialog appears if the user was logged in or offline mode is off, and Close is offered
        // only in offline mode. For example, offline mode on and logged out shows no dialog;
        // offline mode on and logged in shows Close and Retry; offline mode off shows Retry.
        if (!isNoConnectionDialogVisible() && (needReLogin || !mRepository.getFeatureConfig().isOfflineModeEnabled())) {
            if (mRepository.getFeatureConfig().isOfflineModeEnabled()) {
                showNoConnectionDialog(DialogAction.Close, DialogAction.Retry);
            } else {
                showNoConnectionDialog(DialogAction.Retry);
            }
        }
    }

    @Override
    public void onReconnectionDialogButtonClicked(DialogAction action) {
        switch (action) {
            case Close:
            case Ok: {
                // Close and Ok give up on reconnecting: needReLogin is reset, both dialogs are
                // hidden, and the user is logged out and sent to the main screen.
                needReLogin = false;
                hideCannotConnectDialog();
                hideNoConnectionDialog();
                navigateToMainScreen();
                break;
            }

            case Retry:
                hideCannotConnectDialog();
                hideNoConnectionDialog();
                if (mRepository.getFeatureConfig().isOfflineModeEnabled()) {
                    showNoConnectionDialog(DialogAction.Close, DialogAction.Retrying);
                } else {
                    showNoConnectionDialog(DialogAction.Retrying);
                }
                // Retry reuses a pending Completable and never adds a second subscription; a
                // finished attempt's subscription is unsubscribed, so Retry starts a new one.
                if (subscription == null || subscription.isUnsubscribed()) {
                    if (reconnectCompletable == null) {
                        reconnectCompletable = reconnect();
                    }
                    subscription = reconnectCompletable.subscribe(onReConnect, onReconnectError);
                }
                break;

            default:
                break;

        }
    }

    @Override
    public Observable<Boolean> observeConnection() {
        return connectionSubject;
    }

    private void navigateToMainScreen() {
        userService.logout();
        listener.navigateToMainScreen();
    }

    private Completable reconnect() {
        // Without network, reconnecting waits for the first true value from networkObservable. If
        // that stream completes without a true value, first() errors and the Completable fails
        // into onReconnectError.
        if (AndroidUtils.hasConnection(context)) {
            return rawReconnect();
        } else {
            // wait for the network to come back before reconnecting
            return networkObservable
                    .filter(new Func1<Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean hasConnection) {
                            return hasConnection;
                        }
                    })
                    .first()
                    .toSingle()
                    .flatMapCompletable(new Func1<Boolean, Completable>() {
                        @Override
                        public Completable call(Boolean hasConnection) {
                            return rawReconnect();
                        }
                    });
        }
    }

    private Completable rawReconnect() {
        if (!needReLogin) {
            // The 15-second timeout covers only the forced reconnect here. In the re-login branch
            // it is applied after andThen, so it bounds the reconnect and the re-login together.
            return network.forceReconnect().timeout(15, TimeUnit.SECONDS).toCompletable();
        } else {
            return network.forceReconnect()
                    .toCompletable()
                    .andThen(reLogin())
                    .timeout(15, TimeUnit.SECONDS);
        }

    }

    private Completable reLogin() {
        return userService.reLogin();
    }
}
