/*
 * Static factories build AnalyticsEvent instances: just and screen both wrap a bare name as the
 * action, and gameEvent adds game name and id placeholders on top of just.
 */
package com.bralevo.unified.commons.analytics;

import android.support.annotation.NonNull;

import static com.bralevo.unified.commons.analytics.AnalyticsEvent.PLACEHOLDER_GAME_ID;
import static com.bralevo.unified.commons.analytics.AnalyticsEvent.PLACEHOLDER_GAME_NAME;

/**
 * Factory class for creating {@link com.bralevo.unified.commons.analytics.AnalyticsEvent} that
 * contains placeholders.
 */
public final class Events {

    public static AnalyticsEvent just(@NonNull String actionName) {
        return new AnalyticsEvent(actionName);
    }

    public static AnalyticsEvent screen(@NonNull String screenName) {
        return new AnalyticsEvent(screenName);
    }

    public static AnalyticsEvent gameEvent(@NonNull String actionName,
                                           @NonNull String gameName,
                                           @NonNull String gameId) {

        // Both withPlaceholder calls return the same instance, so the chain yields one event keyed
        // by {gameName} and {gameId}.
        return just(actionName).withPlaceholder(PLACEHOLDER_GAME_NAME, gameName)
                               .withPlaceholder(PLACEHOLDER_GAME_ID, gameId);
    }
}
