/*
 * Connects the AppsFlyer SDK to the tracker framework. init registers this object as the
 * conversion listener and then starts tracking with a key chosen by build type and store flag.
 * When install conversion data arrives, af_sub1 is saved as a registration URL parameter,
 * non-organic data goes to the Facebook or general slot of AppsFlyerConversationData, and the full
 * map is always stored and logged. Registration URLs later pass through replaceUrlParameters,
 * which hands them to that same holder. Events are forwarded with copied parameters, and tags are
 * ignored.
 */
package com.bralevo.middle.analytics.appsflyer;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.R;
import com.bralevo.middle.analytics.BaseTracker;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.geturls.UrlIdParameterStore;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker extends BaseTracker implements AppsFlyerConversionListener {

    private static final String TAG = AppsFlyerTracker.class.getSimpleName();

    private Application application;

    private final UrlIdParameterStore urlIdParameterStore;

    private static final String AF_SUB1 = "af_sub1";
    private static final String AF_STATUS = "af_status";
    private static final String IS_FACEBOOK = "is_fb";
    private static final String NON_ORGANIC = "Non-organic";

    public AppsFlyerTracker(MiddleLayer middleLayer, @NonNull SdkInfo sdkInfo) {
        super(sdkInfo);
        this.urlIdParameterStore=middleLayer.getUrlIdParameterStore();
    }

    @Override
    public void init(Application application) {
        // isDebugEnabled reads this field, so it must be set before getSdkInfoForBuildType runs
        // below.
        this.application = application;
        AppsFlyerLib.getInstance().setAndroidIdData(AndroidUtils.getAndroidDeviceId(application));
        // The listener is registered before startTracking, so it is already in place when tracking
        // begins.
        AppsFlyerLib.getInstance().registerConversionListener(application, this);
        SdkInfo buildTypeSdkInfo = getSdkInfoForBuildType(sdkInfo);
        boolean isPlayMarketBuild = application.getResources().getBoolean(R.bool.is_google_play_build);
        // Play builds always use the Play Store key. Other builds use keyAndroid when it is
        // non-empty and fall back to the generic key otherwise; for example, an empty keyAndroid
        // on a non-Play build selects getKey().
        String key = isPlayMarketBuild ? buildTypeSdkInfo.getPlaystoreKey() :
                !TextUtils.isEmpty(buildTypeSdkInfo.getKeyAndroid()) ? buildTypeSdkInfo.getKeyAndroid() : buildTypeSdkInfo.getKey();
        AppsFlyerLib.getInstance().startTracking(application, key);
    }

    /**
     * Debuggable builds pick the development variant and others the production variant. If the
     * chosen variant is null, the passed-in info is returned unchanged.
     */
    private SdkInfo getSdkInfoForBuildType(SdkInfo sdkInfo) {
        if (isDebugEnabled()) {
            if (sdkInfo.getDevelopment() != null) {
                sdkInfo = sdkInfo.getDevelopment();
            }
        } else if (sdkInfo.getProduction() != null) {
            sdkInfo = sdkInfo.getProduction();
        }
        return sdkInfo;
    }

    private boolean isDebugEnabled() {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    @Override
    public void sendTrackerEvent(TrackerEvent trackerEvent) {
        // The String-valued params are copied into a HashMap<String, Object> to match the
        // Object-valued map that trackEvent accepts.
        AppsFlyerLib.getInstance().trackEvent(application,trackerEvent.getName(),new HashMap<String, Object>(trackerEvent.getParams()));
    }

    @Override
    protected void sendTrackerTag(TrackerTag trackerTag) {

    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> data) {
        if (data.containsKey(AF_SUB1)) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put(AF_SUB1, data.get(AF_SUB1));
            urlIdParameterStore.addUrlIdParameters(UrlType.REGISTRATION.id(), parameters);
        }
        // af_status may be absent. Calling equalsIgnoreCase on the constant makes null simply
        // compare as false, so such data counts as organic.
        String af_status=data.get(AF_STATUS);
        if(NON_ORGANIC.equalsIgnoreCase(af_status)) {
            boolean isFacebook = false;
            // A missing or null is_fb counts as false. parseBoolean returns true only for "true"
            // in any letter case.
            if(data.containsKey(IS_FACEBOOK)&& data.get(IS_FACEBOOK)!=null){
                isFacebook=Boolean.parseBoolean(data.get(IS_FACEBOOK));
            }
            if (isFacebook) {
                AppsFlyerConversationData.getInstance().setFacebookConversationData(data);
            } else {
                AppsFlyerConversationData.getInstance().setConversationData(data);
            }
        }
        // This runs for every callback, organic or not, after any non-organic slot has been set.
        AppsFlyerConversationData.getInstance().setFullConversationData(data);

        writeToLog(data);
    }

    private void writeToLog(Map<String, String> data) {
        Logger.i(TAG, "Install Conversion Data Start");


        for (String key : data.keySet()) {
            Logger.i(TAG, "key:" + key + " value: " + data.get(key));
        }

        Logger.i(TAG, "Install Conversion Data End");
    }

    @Override
    public void onInstallConversionFailure(String errorMessage) {

    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {

    }

    @Override
    public void onAttributionFailure(String errorMessage) {

    }

    @Override
    public String replaceUrlParameters(String urlId, String uriValue) {
        // Only the registration URL type is rewritten, and the id is compared ignoring case. Every
        // other URL is returned as given.
        if (UrlType.REGISTRATION.id().equalsIgnoreCase(urlId)) {
            return AppsFlyerConversationData.getInstance().replaceUrlParameters(uriValue);
        }
        return uriValue;
    }
}
