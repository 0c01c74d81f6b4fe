/*
 * Holds the one current game-server connection and swaps it on connect or reconnect, then signals
 * the matching event. connect and forceReconnect both build the new manager on the io scheduler
 * and pass it to the synchronized replace, so swaps happen one at a time. The last address, port
 * and SSL flag are stored so forceReconnect and checkNetworkConnection can reopen without the
 * caller. Disconnect events are forwarded only for the manager that is still current.
 */
package com.bralevo.middle.network;

import android.app.Application;
import android.content.Context;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.language.LanguageManager;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.network.NCNetworkManager;

import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class NetworkImpl implements Network {
    private final Application context;
    private final NetworkConfiguration networkConfiguration;
    private final PublishSubject<Void> connectSubject = PublishSubject.create();
    private final PublishSubject<Void> reSubscribeSubject = PublishSubject.create();
    private final PublishSubject<Void> disconnectSubject = PublishSubject.create();
    /**
     * Volatile because connect and forceReconnect write these on io threads, while the getters and
     * checkNetworkConnection read them from any thread.
     */
    private volatile NCNetworkManager networkManager;
    private volatile String address;
    private volatile int port;
    private volatile boolean sslEnabled;

    public NetworkImpl(Repository repository, LanguageManager languageManager, Application context) {
        this.context = context;
        networkConfiguration = new NetworkConfiguration(context, languageManager);
    }

    @Override
    public Single<Void> connect(Context context, int port, String address, boolean sslEnabled) {
        return Single.fromCallable(() -> {
            // Kept first, so a reconnect retries an address that refused.
            this.address = address;
            this.port = port;
            this.sslEnabled = sslEnabled;
            replace(new NCNetworkManager(address, port, sslEnabled), connectSubject);
            return (Void) null;
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<Void> forceReconnect() {
        return Single.fromCallable(() -> {
            // Reuses what the last connect stored; before any connect it passes the fields'
            // defaults (null, 0, false).
            replace(new NCNetworkManager(address, port, sslEnabled), reSubscribeSubject);
            return (Void) null;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Makes the manager current, closes the one it replaces (whose end is then no loss) and tells
     * the subscribers of the event.
     */
    private synchronized void replace(final NCNetworkManager manager, PublishSubject<Void> event) {
        NCNetworkManager previous = networkManager;
        networkManager = manager;
        if (previous != null) {
            previous.close();
        }
        // Each manager gets its own listener, and the identity check drops disconnects from a
        // manager that has since been replaced, so only the end of the current connection reaches
        // disconnectSubject.
        manager.getDisconnectObservable().subscribe(aVoid -> {
            if (networkManager == manager) {
                disconnectSubject.onNext(null);
            }
        });
        // Emitted after the swap and the close, so a subscriber that calls getNetworkManager sees
        // the new manager.
        event.onNext(null);
    }

    @Override
    public Single<Void> checkNetworkConnection() {
        // defer re-checks connectivity on every subscription rather than once when the Single is
        // built. Offline fails with NoInternetException; online, a current manager reporting
        // offline is reopened through forceReconnect, otherwise null is emitted. With no manager
        // yet, nothing is opened.
        return Single.defer(() -> AndroidUtils.hasConnection(context)
                ? Single.<Void>just(null)
                : Single.<Void>error(new NoInternetException("No internet connection")))
                .flatMap(online -> networkManager != null && networkManager.isOffline() ? forceReconnect() : Single.<Void>just(null));
    }

    @Override
    public NCNetworkManager getNetworkManager() {
        return networkManager;
    }

    @Override
    public Observable<Void> getConnectEventObservable() {
        return connectSubject;
    }

    @Override
    public Observable<Void> getReSubscribeEventObservable() {
        return reSubscribeSubject;
    }

    @Override
    public Observable<Void> getDisconnectEventObservable() {
        return disconnectSubject;
    }

    @Override
    public NetworkConfiguration getNetworkConfiguration() {
        return networkConfiguration;
    }
}
