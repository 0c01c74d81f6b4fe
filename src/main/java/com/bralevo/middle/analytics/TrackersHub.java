package com.bralevo.middle.analytics;

import android.app.Application;

import com.bralevo.unified.commons.analytics.AnalyticsEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every call on to each tracker added, in the order they were added.
 */
public class TrackersHub implements Tracker {

    private final List<Tracker> trackers = new CopyOnWriteArrayList<>();

    public void clearTrackers() {
        trackers.clear();
    }

    public void addTracker(Tracker tracker) {
        trackers.add(tracker);
    }

    @Override
    public void init(Application application) {
        for (Tracker tracker : trackers) {
            tracker.init(application);
        }
    }

    @Override
    public void sendEvent(AnalyticsEvent event) {
        for (Tracker tracker : trackers) {
            tracker.sendEvent(event);
        }
    }

    @Override
    public void tagScreen(AnalyticsEvent screen) {
        for (Tracker tracker : trackers) {
            tracker.tagScreen(screen);
        }
    }

    /**
     * Each tracker fills its parameters into what the one before it returned.
     */
    @Override
    public String replaceUrlParameters(String urlId, String url) {
        for (Tracker tracker : trackers) {
            url = tracker.replaceUrlParameters(urlId, url);
        }
        return url;
    }
}
