package com.bralevo.middle.network;

import android.content.Context;

import com.bralevo.unified.network.NCNetworkManager;

import java.io.IOException;

import rx.Observable;
import rx.Single;

/**
 * The connection to the game/UMS server. Each connect gives a new NCNetworkManager; the event
 * streams tell who registers handlers on it.
 */
public interface Network {
    /**
     * Opens a new connection (off the main thread), then emits the connect event.
     */
    Single<Void> connect(Context context, int port, String address, boolean sslEnabled);

    /**
     * Opens a new connection to the last address, then emits the re-subscribe event.
     */
    Single<Void> forceReconnect();

    /**
     * Fails with NoInternetException when the device is offline; online, a current connection that
     * has ended is opened again (failing as the connect fails).
     */
    Single<Void> checkNetworkConnection();

    /**
     * The current connection; null before the first connect.
     */
    NCNetworkManager getNetworkManager();

    Observable<Void> getConnectEventObservable();

    Observable<Void> getReSubscribeEventObservable();

    /**
     * Emits when the current connection ends without being replaced.
     */
    Observable<Void> getDisconnectEventObservable();

    NetworkConfiguration getNetworkConfiguration();

    class NoInternetException extends IOException {
        public NoInternetException(String message) {
            super(message);
        }
    }
}
