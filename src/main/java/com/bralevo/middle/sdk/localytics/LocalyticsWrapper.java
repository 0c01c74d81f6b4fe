package com.bralevo.middle.sdk.localytics;

import android.app.Application;

import com.localytics.android.Localytics;

/**
 * Starts Localytics with the application, so it follows the app's sessions from its first
 * activity; events go to it through LocalyticsTracker.
 */
public final class LocalyticsWrapper {

    private LocalyticsWrapper() {
    }

    public static void init(Application application) {
        Localytics.autoIntegrate(application);
    }
}
