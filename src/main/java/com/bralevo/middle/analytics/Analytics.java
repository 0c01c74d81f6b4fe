package com.bralevo.middle.analytics;

import android.app.Application;
import android.support.annotation.NonNull;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.SimpleTracker;

public interface Analytics extends SimpleTracker {

    String NEUMOB = "Neumob";

    /**
     * init builds the trackers from config. trySendEvent drops events until init completes.
     */
    void init(Application application, MiddleLayer middleLayer);

    /**
     * Send event only if the tracker is initialized.
     * @param event to send
     */
    void trySendEvent(@NonNull AnalyticsEvent event);

    /**
     * Get internal {@link Tracker} to send analytics events.
     *
     * @return tracker instance.
     */
    Tracker getTracker();

    /**
     * Only some url ids produce an event; any other id sends nothing.
     */
    void sendUrlEvent(String urlId, String url);

    String replaceUrlParameters(String urlId, String url);
}
