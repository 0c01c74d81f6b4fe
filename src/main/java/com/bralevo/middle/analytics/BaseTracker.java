package com.bralevo.middle.analytics;

import com.bralevo.middle.model.sdk.SdkInfo;

/**
 * Base of the SDK trackers. Screens are not tagged unless a tracker overrides tagTrackerScreen.
 */
public abstract class BaseTracker extends AbstractTracker {

    public BaseTracker(SdkInfo sdkInfo) {
        super(sdkInfo);
    }

    @Override
    protected void tagTrackerScreen(String screenName) {
    }
}
