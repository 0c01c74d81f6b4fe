package com.bralevo.middle.analytics.mexos;

import android.support.annotation.NonNull;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.analytics.appsflyer.AppsFlyerTracker;
import com.bralevo.middle.model.sdk.SdkInfo;

/**
 * AppsFlyer under a licensee's own SDK entry ("Mexos AppsFlyer"): the same tracking, with that
 * entry's keys and event names.
 */
public class MexosAppsFlyerTracker extends AppsFlyerTracker {

    public MexosAppsFlyerTracker(MiddleLayer middleLayer, @NonNull SdkInfo sdkInfo) {
        super(middleLayer, sdkInfo);
    }
}
