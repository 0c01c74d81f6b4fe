/*
 * Tracks one login session at a time: onSessionStart stamps the start time and zeroes the screen
 * count, onScreenOpened counts screens while a session is open, and onSessionEnd sends the
 * duration and the count and then closes the session. A start time of zero means no session is
 * open.
 */
package com.bralevo.middle.analytics.statistics;

import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.settings.Settings;
import com.bralevo.unified.commons.analytics.Events;

import java.util.Locale;

/**
 * A login session's length in seconds and count of screens, sent when it ends; a player's first
 * login on this device is sent as a unique sign-in; each opened screen is tagged.
 */
public class StatisticsImpl implements Statistics {
    private static final String SIGNED_IN_KEY = "signed_in_";

    private final Settings settings;
    private final Analytics analytics;
    private long sessionStart;
    private int screenCount;

    public StatisticsImpl(Settings settings, Analytics analytics) {
        this.settings = settings;
        this.analytics = analytics;
    }

    @Override
    public synchronized void onSessionStart(String loginName) {
        sessionStart = System.currentTimeMillis();
        screenCount = 0;
        // Lower-casing with the root locale makes "Alice" and "alice" share one flag; a null name
        // becomes the key signed_in_null.
        String key = SIGNED_IN_KEY + String.valueOf(loginName).toLowerCase(Locale.ROOT);
        if (!settings.getCustomBool(key, false)) {
            settings.setCustomValue(key, true);
            analytics.sendEvent(Events.just("on_sign_in_unique").withPlaceholder("{username}", loginName));
        }
    }

    @Override
    public synchronized void onScreenOpened(String screenName) {
        if (sessionStart != 0) {
            screenCount++;
        }
        // The screen is tagged even when no session is open; only the count waits for a session.
        analytics.getTracker().tagScreen(Events.screen(screenName));
    }

    @Override
    public synchronized void onSessionEnd() {
        if (sessionStart != 0) {
            // Whole seconds, truncated: a start at 10000 ms and an end at 75500 ms give 65.
            long seconds = (System.currentTimeMillis() - sessionStart) / 1000;
            analytics.sendEvent(Events.just("session_duration")
                    .withPlaceholder("{sessionDuration}", String.valueOf(seconds)));
            analytics.sendEvent(Events.just("session_screen_count")
                    .withPlaceholder("{sessionScreenCount}", String.valueOf(screenCount)));
            // Closing the session makes a repeated onSessionEnd send nothing.
            sessionStart = 0;
        }
    }
}
