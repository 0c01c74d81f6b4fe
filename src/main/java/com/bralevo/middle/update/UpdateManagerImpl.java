/*
 * Implements the version checks over a private SharedPreferences file that holds two version
 * names: the last one started and the one that last filled the lobby image cache. checkAppVersion
 * compares the installed versionCode with the environment config's minimum, and checkUpdates runs
 * it only after the config reload completes. Each of the two cache checks reads its stored name
 * and then overwrites it, so each reports a change once per version change.
 */
package com.bralevo.middle.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.nativeclient.utils.AndroidUtils;

import rx.Completable;
import rx.Single;

/**
 * Remembers the app version that last started and the one that filled the lobby's image cache.
 * A version code below the environment config's minimum must be updated.
 */
public class UpdateManagerImpl implements UpdateManager {
    private static final String PREFS = "update_manager";
    private static final String KEY_STARTED_VERSION = "started_version";
    private static final String KEY_IMAGES_VERSION = "images_version";

    private final Context context;
    private final MiddleLayer middleLayer;
    private final Lobby lobby;
    private final SharedPreferences prefs;

    public UpdateManagerImpl(Context context, MiddleLayer middleLayer, Lobby lobby) {
        this.context = context;
        this.middleLayer = middleLayer;
        this.lobby = lobby;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public Completable checkAppVersion() {
        // Deferred, so the minimum and the installed version are read at subscription, after any
        // reload by checkUpdates. A missing package fails the Completable instead of throwing. For
        // example, versionCode 41 with a minimum of 42 fails with ForceUpdateAvailableException,
        // and 42 completes.
        return Completable.defer(() -> {
            int minimum = middleLayer.getRepository().getLicenseeEnvironmentConfig().getMinVersionCode();
            int version;
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return Completable.error(e);
            }
            return version < minimum
                    ? Completable.error(new ForceUpdateAvailableException("Version " + version + " is below " + minimum))
                    : Completable.complete();
        });
    }

    @Override
    public Completable checkUpdates() {
        return middleLayer.reloadEnvironmentConfig().andThen(checkAppVersion());
    }

    @Override
    public Completable checkImagesCache() {
        return Completable.fromAction(() -> {
            String version = AndroidUtils.getVersionName(context);
            // String.valueOf turns a null version name into the text null, so even a null name is
            // stored and compared. On the first run nothing is stored, which never matches, so the
            // cache is cleared.
            if (!String.valueOf(version).equals(prefs.getString(KEY_IMAGES_VERSION, null))) {
                lobby.clearImagesCache();
                prefs.edit().putString(KEY_IMAGES_VERSION, String.valueOf(version)).apply();
            }
        });
    }

    @Override
    public Single<Boolean> checkAppWasUpdated() {
        return Single.fromCallable(() -> {
            String version = String.valueOf(AndroidUtils.getVersionName(context));
            String started = prefs.getString(KEY_STARTED_VERSION, null);
            // Overwritten before returning, so only the first call after a version change returns
            // true; the very first start, with nothing stored, returns false.
            prefs.edit().putString(KEY_STARTED_VERSION, version).apply();
            return started != null && !started.equals(version);
        });
    }
}
