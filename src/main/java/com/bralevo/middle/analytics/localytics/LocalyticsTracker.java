/*
 * Sends mapped events, tags and screens to Localytics: init integrates the SDK with the entry's
 * key, events are tagged with their params map, tags set profile attributes by name and value, and
 * screens are tagged by name.
 */
package com.bralevo.middle.analytics.localytics;

import android.app.Application;
import android.support.annotation.NonNull;

import com.bralevo.middle.analytics.BaseTracker;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.localytics.android.Localytics;

/**
 * Events, screens and tags (as profile attributes) go to Localytics.
 */
public class LocalyticsTracker extends BaseTracker {

    public LocalyticsTracker(@NonNull SdkInfo sdkInfo) {
        super(sdkInfo);
    }

    @Override
    public void init(Application application) {
        Localytics.integrate(application, sdkInfo.getKey());
    }

    @Override
    protected void sendTrackerEvent(TrackerEvent trackerEvent) {
        Localytics.tagEvent(trackerEvent.getName(), trackerEvent.getParams());
    }

    @Override
    protected void sendTrackerTag(TrackerTag trackerTag) {
        Localytics.setProfileAttribute(trackerTag.getName(), trackerTag.getValue());
    }

    /**
     * Overrides BaseTracker's empty version, so screen names reach Localytics instead of being
     * dropped.
     */
    @Override
    protected void tagTrackerScreen(String screenName) {
        Localytics.tagScreen(screenName);
    }
}
