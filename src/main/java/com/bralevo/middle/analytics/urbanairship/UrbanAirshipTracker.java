/*
 * Sends events and tags to Urban Airship. init builds one config that holds both the development
 * and the production key and secret from sdkInfo, and posts takeOff to the main thread. Events
 * become CustomEvents with each parameter added as a string property. Tags are added to the push
 * manager's tag set.
 */
package com.bralevo.middle.analytics.urbanairship;

import android.app.Application;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bralevo.middle.analytics.BaseTracker;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.analytics.CustomEvent;

import java.util.Map;

public class UrbanAirshipTracker extends BaseTracker {

    public UrbanAirshipTracker(@NonNull SdkInfo sdkInfo) {
        super(sdkInfo);
    }

    @Override
    public void init(final Application application) {
        // Unlike the AppsFlyer path, there is no fallback here, so both the development and the
        // production sub-infos must be present.
        final AirshipConfigOptions options = new AirshipConfigOptions.Builder()
                .setDevelopmentAppKey(sdkInfo.getDevelopment().getKey())
                .setDevelopmentAppSecret(sdkInfo.getDevelopment().getSecret())
                .setDevelopmentLogLevel(Log.VERBOSE)
                .setProductionAppKey(sdkInfo.getProduction().getKey())
                .setProductionAppSecret(sdkInfo.getProduction().getSecret())
                .build();
        // takeOff is posted to the main looper, so it runs later and not inside init. The send
        // methods use UAirship.shared() and depend on that posted task having run.
        new Handler(application.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UAirship.takeOff(application, options);
            }
        });
    }

    @Override
    public void sendTrackerEvent(TrackerEvent trackerEvent) {
        CustomEvent.Builder builder = new CustomEvent.Builder(trackerEvent.getName());
        for(Map.Entry<String, String> entry:trackerEvent.getParams().entrySet()){
            builder.addProperty(entry.getKey(),entry.getValue());
        }
        UAirship.shared().getAnalytics().addEvent(builder.create());
    }

    @Override
    protected void sendTrackerTag(TrackerTag trackerTag) {
        // Tag edits are collected by the editor and committed by apply().
        UAirship.shared().getPushManager().editTags().addTag(trackerTag.getValue()).apply();
    }
}
