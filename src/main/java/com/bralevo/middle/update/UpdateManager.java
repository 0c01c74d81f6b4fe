package com.bralevo.middle.update;

import rx.Completable;
import rx.Single;

/**
 * The app's own version: forced and offered updates, and what changes with a new version.
 */
public interface UpdateManager {
    /**
     * Fails with ForceUpdateAvailableException when this version may no longer be used.
     */
    Completable checkAppVersion();

    /**
     * Reads the environment config from the config server again, then checks as checkAppVersion.
     */
    Completable checkUpdates();

    /**
     * Clears the lobby's image cache when it was filled by another version of the app.
     */
    Completable checkImagesCache();

    /**
     * True once, on the first start after the app's version changed.
     */
    Single<Boolean> checkAppWasUpdated();

    class ForceUpdateAvailableException extends Exception {
        public ForceUpdateAvailableException(String message) {
            super(message);
        }
    }
}
