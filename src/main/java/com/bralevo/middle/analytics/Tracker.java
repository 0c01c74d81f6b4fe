package com.bralevo.middle.analytics;

import android.app.Application;

import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.SimpleTracker;

/**
 * One analytics SDK, or all of them through {@link TrackersHub}.
 */
public interface Tracker extends SimpleTracker {

    void init(Application application);

    void tagScreen(AnalyticsEvent screen);

    /**
     * Fills the tracker's own parameters into the URL of the given URL id.
     */
    String replaceUrlParameters(String urlId, String url);
}
