/*
 * Sends mapped analytics events to Branch: init starts the Branch auto instance with the SDK
 * entry's key and keeps the Application, and each event is rebuilt as a BranchEvent whose custom
 * data properties are the event's params. The empty sendTrackerTag drops tags.
 */
package com.bralevo.middle.analytics.branch;

import android.app.Application;
import android.support.annotation.NonNull;

import com.bralevo.middle.analytics.BaseTracker;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.model.sdk.SdkInfo;

import java.util.Map;

import io.branch.referral.Branch;
import io.branch.referral.util.BranchEvent;

/**
 * Events go to Branch as custom events; tags are not used.
 */
public class BranchTracker extends BaseTracker {

    /**
     * Set in init and passed to every logEvent call, so init must run before the first event is
     * sent.
     */
    private Application application;

    public BranchTracker(@NonNull SdkInfo sdkInfo) {
        super(sdkInfo);
    }

    @Override
    public void init(Application application) {
        this.application = application;
        Branch.getAutoInstance(application, sdkInfo.getKey());
    }

    @Override
    protected void sendTrackerEvent(TrackerEvent trackerEvent) {
        BranchEvent event = new BranchEvent(trackerEvent.getName());
        // Each param becomes one custom data property under the same key, e.g. {game=slots} adds
        // property game with value slots.
        for (Map.Entry<String, String> param : trackerEvent.getParams().entrySet()) {
            event.addCustomDataProperty(param.getKey(), param.getValue());
        }
        event.logEvent(application);
    }

    @Override
    protected void sendTrackerTag(TrackerTag trackerTag) {
    }
}
