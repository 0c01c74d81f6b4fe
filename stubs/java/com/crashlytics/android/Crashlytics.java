package com.crashlytics.android;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics (no registry serves it): once started it handles uncaught exceptions,
 * keeping each crash here instead of reporting it, then hands it to the handler that was in place
 * before.
 */
public class Crashlytics extends Kit {
    private static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Override
    protected void onStart(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            crashes.add(throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    /** The crashes kept so far. */
    public static List<Throwable> getCrashes() {
        return crashes;
    }
}
