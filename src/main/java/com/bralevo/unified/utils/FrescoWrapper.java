package com.bralevo.unified.utils;

import android.content.Context;

import com.facebook.common.logging.FLog;
import com.facebook.soloader.SoLoader;

/**
 * Settings for Fresco made before it is initialized: it logs warnings and errors only, and where
 * the app has no native library directory (a host that runs the app on the JVM) its native
 * libraries count as loaded, so its loader does not look for them; images decode in Java there.
 */
public final class FrescoWrapper {

    private FrescoWrapper() {
    }

    public static void initialize(Context context) {
        FLog.setMinimumLoggingLevel(FLog.WARN);
        if (context.getApplicationInfo().nativeLibraryDir == null) {
            SoLoader.setInTestMode();
        }
    }
}
