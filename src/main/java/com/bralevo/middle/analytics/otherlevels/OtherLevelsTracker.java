/*
 * Sends mapped events and tags to OtherLevels: init sets up the SDK with the entry's key, events
 * go to trackEvent with their params map, and tags go to setTagValue.
 */
package com.bralevo.middle.analytics.otherlevels;

import android.app.Application;
import android.support.annotation.NonNull;

import com.bralevo.middle.analytics.BaseTracker;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.otherlevels.OtherLevels;

/**
 * Events and typed tags go to OtherLevels.
 */
public class OtherLevelsTracker extends BaseTracker {

    public OtherLevelsTracker(@NonNull SdkInfo sdkInfo) {
        super(sdkInfo);
    }

    @Override
    public void init(Application application) {
        OtherLevels.init(application, sdkInfo.getKey());
    }

    @Override
    protected void sendTrackerEvent(TrackerEvent trackerEvent) {
        OtherLevels.trackEvent(trackerEvent.getName(), trackerEvent.getParams());
    }

    @Override
    protected void sendTrackerTag(TrackerTag trackerTag) {
        // Unlike the other trackers here, this one passes the tag's type too, so OtherLevels
        // receives name, value and type together.
        OtherLevels.setTagValue(trackerTag.getName(), trackerTag.getValue(), trackerTag.getType());
    }
}
