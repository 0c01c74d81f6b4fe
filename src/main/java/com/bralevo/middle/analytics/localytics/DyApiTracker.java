/*
 * Sends mapped events to Dynamic Yield: init registers the Application with the SDK entry's key,
 * and each event goes to trackEvent with its name and params map. Tags are ignored.
 */
package com.bralevo.middle.analytics.localytics;

import android.app.Application;
import android.support.annotation.NonNull;

import com.bralevo.middle.analytics.BaseTracker;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.dynamicyield.dyapi.DYApi;

/**
 * Events go to Dynamic Yield; tags are not used.
 */
public class DyApiTracker extends BaseTracker {

    public DyApiTracker(@NonNull SdkInfo sdkInfo) {
        super(sdkInfo);
    }

    @Override
    public void init(Application application) {
        DYApi.setContextAndSecret(application, sdkInfo.getKey());
    }

    @Override
    protected void sendTrackerEvent(TrackerEvent trackerEvent) {
        // Passes the event's own params map, which TrackerEvent copied when the event was made.
        DYApi.getInstance().trackEvent(trackerEvent.getName(), trackerEvent.getParams());
    }

    @Override
    protected void sendTrackerTag(TrackerTag trackerTag) {
    }
}
