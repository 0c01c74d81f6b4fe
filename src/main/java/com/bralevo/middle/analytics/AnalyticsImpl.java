/*
 * Builds the set of active trackers from the SDK config and forwards events to them through one
 * TrackersHub. init clears the hub, adds one tracker for each SDK entry whose name matches a known
 * constant, initialises the hub and only then marks itself ready; trySendEvent checks that flag,
 * while sendEvent does not. Sign-in events get a one-time first-login event ahead of them,
 * remembered through a flag in Settings, and opened URLs of a few types become named events.
 */
package com.bralevo.middle.analytics;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.analytics.appsflyer.AppsFlyerTracker;
import com.bralevo.middle.analytics.branch.BranchTracker;
import com.bralevo.middle.analytics.gts.GoogleTagManagerTracker;
import com.bralevo.middle.analytics.localytics.DyApiTracker;
import com.bralevo.middle.analytics.localytics.LocalyticsTracker;
import com.bralevo.middle.analytics.mexos.MexosAppsFlyerTracker;
import com.bralevo.middle.analytics.otherlevels.OtherLevelsTracker;
import com.bralevo.middle.analytics.pt.PtTracker;
import com.bralevo.middle.analytics.urbanairship.UrbanAirshipTracker;
import com.bralevo.middle.model.config.LicenseeSdkConfig;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.settings.Settings;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.Events;

public class AnalyticsImpl implements Analytics {

    /**
     * Names compared, ignoring case, against each SdkInfo name in init; a name matching none of
     * them adds no tracker.
     */
    private static final String BRALEVO_ANALYTICS = "Bralevo Analytics";
    private static final String LOCALYTICS = "Localytics";
    private static final String DYSDK = "DYSDK";
    private static final String APPSFLYER = "AppsFlyer";
    private static final String MEXOS_APPSFLYER = "Mexos AppsFlyer";
    private static final String BRANCH = "Branch";
    private static final String OTHER_LEVELS = "OtherLevels";
    private static final String GOOGLE_TAG_MANAGER = "Firebase";
    private static final String URBAN_AIRSHIP = "UrbanAirship";

    /**
     * Settings key; a missing value reads as true, meaning no first login has been recorded yet.
     */
    private static final String IS_FIRST_LOGIN = "first_login";

    private final Context context;
    private final Settings settings;
    private final TrackersHub tracker;
    private boolean isInitialized;

    public AnalyticsImpl(Context context, Settings settings) {
        this.context = context;
        this.settings = settings;
        tracker = new TrackersHub();
        isInitialized = false;
    }

    @Override
    public void init(Application application, MiddleLayer middleLayer) {

        LicenseeSdkConfig config = middleLayer.getRepository().getSdkConfig();
        // Clearing first makes a repeated init replace the trackers instead of adding to them, and
        // the flag stays false while the hub is rebuilt.
        tracker.clearTrackers();
        isInitialized = false;

        for (SdkInfo sdkInfo : config.getSdks()) {
            String sdkName = sdkInfo.getName();
            if (BRALEVO_ANALYTICS.equalsIgnoreCase(sdkName)) {
                tracker.addTracker(new PtTracker(context, middleLayer, sdkInfo));
            } else if (LOCALYTICS.equalsIgnoreCase(sdkName)) {
                tracker.addTracker(new LocalyticsTracker(sdkInfo));
            } else if (DYSDK.equalsIgnoreCase(sdkName)) {
                tracker.addTracker(new DyApiTracker(sdkInfo));
            } else if (MEXOS_APPSFLYER.equalsIgnoreCase(sdkName)) {
                tracker.addTracker(new MexosAppsFlyerTracker(middleLayer, sdkInfo));
            } else if (APPSFLYER.equalsIgnoreCase(sdkName)){
                tracker.addTracker(new AppsFlyerTracker(middleLayer, sdkInfo));
            } else if (BRANCH.equalsIgnoreCase(sdkName)) {
                tracker.addTracker(new BranchTracker(sdkInfo));
            } else if (OTHER_LEVELS.equalsIgnoreCase(sdkName)) {
                tracker.addTracker(new OtherLevelsTracker(sdkInfo));
            } else if (GOOGLE_TAG_MANAGER.equalsIgnoreCase(sdkName)) {
                tracker.addTracker(new GoogleTagManagerTracker(sdkInfo));
            } else if (URBAN_AIRSHIP.equalsIgnoreCase(sdkName)) {
                tracker.addTracker(new UrbanAirshipTracker(sdkInfo));
            }
        }

        tracker.init(application);
        // Set only after tracker.init returns, so if that call throws, trySendEvent keeps dropping
        // events.
        isInitialized = true;
    }

    @Override
    public void sendEvent(AnalyticsEvent event) {
        // Example: the first on_sign_in (in any case) reads the default true, sends
        // on_first_login, stores false and then sends on_sign_in; later sign-ins send only
        // on_sign_in.
        if (event.getAction().equalsIgnoreCase("on_sign_in")) {
            if (settings.getCustomBool(IS_FIRST_LOGIN, true)) {
                tracker.sendEvent(Events.just("on_first_login"));
                settings.setCustomValue(IS_FIRST_LOGIN, false);
            }
        }
        tracker.sendEvent(event);
    }

    @Override
    public void trySendEvent(@NonNull AnalyticsEvent event) {

        // Events sent before init are dropped, not queued.
        if (isInitialized){
            sendEvent(event);
        }
    }

    @Override
    public Tracker getTracker() {
        // Events sent straight to the returned hub skip the first-login handling in sendEvent.
        return tracker;
    }

    @Override
    public void sendUrlEvent(String urlId, String url) {

        // Example: the id of UrlType.DEPOSIT sends deposit_opened with {url} set to the url. This
        // goes straight to the hub, so it is not gated by isInitialized.
        String eventType = eventTypeForUrlId(urlId);
        if (eventType != null) {
            tracker.sendEvent(Events.just(eventType).withPlaceholder("{url}", url));
        }
    }

    @Nullable
    private String eventTypeForUrlId(String urlId) {

        // Ids match ignoring case; a matching type outside the five handled ones falls through,
        // and unless another type matches, the result is null.
        for(UrlType urlType : UrlType.values()) {
            if (urlType.id().equalsIgnoreCase(urlId)) {
                if (urlType == UrlType.DEPOSIT) {
                    return "deposit_opened";
                }
                if (urlType == UrlType.PROMOTIONS) {
                    return "promotions_opened";
                }
                if (urlType == UrlType.REGISTRATION) {
                    return "registration_opened";
                }
                if (urlType == UrlType.WITHDRAW) {
                    return "withdraw_opened";
                }
                if (urlType == UrlType.TRANSACTIONS) {
                    return "transaction_history_opened";
                }
            }
        }

        return null;
    }

    @Override
    public String replaceUrlParameters(String urlId, String url) {
        // Delegates to the hub, which decides how each tracker rewrites the url.
        return tracker.replaceUrlParameters(urlId, url);
    }
}
