package com.bralevo.middle.analytics.pt;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.analytics.BaseTracker;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.unified.utils.Logger;

/**
 * The in-house analytics ("Bralevo Analytics"). Its collecting server is not part of this app, so
 * the mapped events, tags and screens go to the lobby's log.
 */
public class PtTracker extends BaseTracker {
    private static final String TAG = PtTracker.class.getSimpleName();

    public PtTracker(Context context, MiddleLayer middleLayer, @NonNull SdkInfo sdkInfo) {
        super(sdkInfo);
    }

    @Override
    public void init(Application application) {
    }

    @Override
    protected void sendTrackerEvent(TrackerEvent trackerEvent) {
        Logger.i(TAG, trackerEvent.getName() + " " + trackerEvent.getParams());
    }

    @Override
    protected void sendTrackerTag(TrackerTag trackerTag) {
        Logger.i(TAG, "tag " + trackerTag.getName() + "=" + trackerTag.getValue());
    }

    @Override
    protected void tagTrackerScreen(String screenName) {
        Logger.i(TAG, "screen " + screenName);
    }
}
