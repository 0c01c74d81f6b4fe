package com.bralevo.unified.commons.analytics;

/**
 * Whatever analytics events can be sent to.
 */
public interface SimpleTracker {

    void sendEvent(AnalyticsEvent event);
}
