/*
 * Turns each disconnect of the current game-server connection into two subclass calls on the main
 * thread: onNoConnectionEvent, then onConnectionEvent. Screens register through onResume and clear
 * themselves through onPause. The dialog helpers route to the Lobby through whichever fragment
 * manager is set, preferring the support one, and do nothing when neither is set.
 * networkObservable is cold: each subscription registers its own connectivity receiver and
 * unregisters it on unsubscribe.
 */
package com.bralevo.middle.reconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.commons.ReconnectionManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

/**
 * Watches the game-server connection: when it is lost, tells the subclass of the loss and then
 * to start reconnecting. Keeps the resumed screen's fragment manager and listener, and shows the
 * reconnection dialogs through the Lobby on the main thread.
 */
public abstract class BaseReconnectionManager implements ReconnectionManager {
    protected final Context context;
    protected final Network network;
    protected final UserService userService;
    /**
     * The resumed screen; null while none is resumed.
     */
    protected ReconnectionListener listener;
    /**
     * The device's connectivity, true when connected: one value on subscription, then one per
     * change.
     */
    protected final Observable<Boolean> networkObservable;

    private final Lobby lobby;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private android.support.v4.app.FragmentManager supportFragmentManager;
    private android.app.FragmentManager fragmentManager;

    public BaseReconnectionManager(Context context, Lobby lobby, Network network, UserService userService) {
        this.context = context;
        this.lobby = lobby;
        this.network = network;
        this.userService = userService;
        networkObservable = Observable.create(subscriber -> {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // Reads the state through hasConnection at delivery instead of the intent's
                    // extras, so every broadcast emits the current connectivity.
                    subscriber.onNext(AndroidUtils.hasConnection(context));
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Unsubscribing unregisters this subscriber's receiver; a subscription left open keeps
            // the receiver registered with the context.
            subscriber.add(Subscriptions.create(() -> context.unregisterReceiver(receiver)));
            // Emitted after the receiver is registered, so a change between registering and the
            // first value still produces a later emission.
            subscriber.onNext(AndroidUtils.hasConnection(context));
        });
        // This subscription is kept for the object's life. The loss is reported before the
        // reconnect is requested, so a subclass can enter its lost state first.
        network.getDisconnectEventObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    onNoConnectionEvent();
                    onConnectionEvent();
                });
    }

    @Override
    public void onResume(android.support.v4.app.FragmentManager fragmentManager, ReconnectionListener listener) {
        this.supportFragmentManager = fragmentManager;
        this.listener = listener;
    }

    /**
     * Only the platform manager is set here; a support manager set by an earlier onResume is
     * cleared only by onPause, and the helpers prefer the support one.
     */
    @Override
    public void onResume(android.app.FragmentManager fragmentManager, ReconnectionListener listener) {
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }

    /**
     * Clearing all three means dialogs requested while no screen is resumed are dropped, not
     * queued for the next screen.
     */
    @Override
    public void onPause() {
        supportFragmentManager = null;
        fragmentManager = null;
        listener = null;
    }

    /**
     * A reconnect should start now (it waits for the device's network when offline).
     */
    protected abstract void onConnectionEvent();

    /**
     * The connection to the game server was lost.
     */
    protected abstract void onNoConnectionEvent();

    /**
     * The fragment managers are read when the runnable runs, so a call posted from another thread
     * uses the screen resumed at that moment.
     */
    protected void showNoConnectionDialog(final DialogAction... actions) {
        onMainThread(() -> {
            if (supportFragmentManager != null) {
                lobby.showNoConnectionDialog(supportFragmentManager, actions);
            } else if (fragmentManager != null) {
                lobby.showNoConnectionDialog(fragmentManager, actions);
            }
        });
    }

    protected void hideNoConnectionDialog() {
        onMainThread(() -> {
            if (supportFragmentManager != null) {
                lobby.hideNoConnectionDialog(supportFragmentManager);
            } else if (fragmentManager != null) {
                lobby.hideNoConnectionDialog(fragmentManager);
            }
        });
    }

    protected void showCannotConnectDialog(final DialogAction... actions) {
        onMainThread(() -> {
            if (supportFragmentManager != null) {
                lobby.showCannotConnectDialog(supportFragmentManager, actions);
            } else if (fragmentManager != null) {
                lobby.showCannotConnectDialog(fragmentManager, actions);
            }
        });
    }

    protected void hideCannotConnectDialog() {
        onMainThread(() -> {
            if (supportFragmentManager != null) {
                lobby.hideCannotConnectDialog(supportFragmentManager);
            } else if (fragmentManager != null) {
                lobby.hideCannotConnectDialog(fragmentManager);
            }
        });
    }

    /**
     * Unlike the show and hide helpers, this reads the managers on the calling thread and returns
     * false when no screen is resumed.
     */
    protected boolean isNoConnectionDialogVisible() {
        if (supportFragmentManager != null) {
            return lobby.isNoConnectionDialogVisible(supportFragmentManager);
        }
        return fragmentManager != null && lobby.isNoConnectionDialogVisible(fragmentManager);
    }

    /**
     * Runs inline when already on the main thread, so the dialog changes before the call returns;
     * from other threads it is posted to the main looper and runs later.
     */
    private void onMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
