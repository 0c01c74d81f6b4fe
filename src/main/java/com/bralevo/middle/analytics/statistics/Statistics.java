package com.bralevo.middle.analytics.statistics;

/**
 * Counts a login session's length and screens and reports them when it ends.
 */
public interface Statistics {
    void onSessionStart(String loginName);

    void onScreenOpened(String screenName);

    void onSessionEnd();
}
