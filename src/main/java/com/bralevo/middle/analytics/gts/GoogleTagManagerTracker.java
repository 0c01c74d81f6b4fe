/*
 * Forwards mapped events and tags to Firebase Analytics: init obtains the FirebaseAnalytics
 * instance, events become logEvent calls with their params copied into a Bundle, and tags become
 * user properties set by name and value; the tag type is not used.
 */
package com.bralevo.middle.analytics.gts;

import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bralevo.middle.analytics.BaseTracker;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Events go to Firebase Analytics, where Google Tag Manager picks them up; tags become user
 * properties.
 */
public class GoogleTagManagerTracker extends BaseTracker {

    /**
     * Null until init runs; both send methods use it, so init must come first.
     */
    private FirebaseAnalytics firebaseAnalytics;

    public GoogleTagManagerTracker(@NonNull SdkInfo sdkInfo) {
        super(sdkInfo);
    }

    @Override
    public void init(Application application) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    @Override
    protected void sendTrackerEvent(TrackerEvent trackerEvent) {
        // Every param goes in as a String, e.g. {amount=10} logs amount as the text "10", not a
        // number.
        Bundle params = new Bundle();
        for (Map.Entry<String, String> param : trackerEvent.getParams().entrySet()) {
            params.putString(param.getKey(), param.getValue());
        }
        firebaseAnalytics.logEvent(trackerEvent.getName(), params);
    }

    @Override
    protected void sendTrackerTag(TrackerTag trackerTag) {
        firebaseAnalytics.setUserProperty(trackerTag.getName(), trackerTag.getValue());
    }
}
