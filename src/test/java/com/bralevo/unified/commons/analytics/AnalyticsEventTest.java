package com.bralevo.unified.commons.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.ArrayList;

public class AnalyticsEventTest {

    @Test
    public void baseEventLeavesOutEmptyCategoryAndLabel() {
        AnalyticsEvent event = AnalyticsEvent.baseEvent("Game Adviser", AnalyticsEvent.SHOW_GAME_ADVISER, "", 0f);
        assertEquals(Arrays.asList("category", "value"), new ArrayList<>(event.getFields().keySet()));
        assertEquals("0.0", event.getFields().get("value"));
    }

    @Test
    public void aCopyKeepsFieldsButNotPlaceholders() {
        AnalyticsEvent event = AnalyticsEvent.baseEvent("c", AnalyticsEvent.ON_SIGN_IN, "l")
                .withPlaceholder(AnalyticsEvent.PLACEHOLDER_USERNAME, "bob");
        AnalyticsEvent copy = new AnalyticsEvent(event);
        copy.removeFiled("label");
        assertEquals("on_sign_in", copy.getAction());
        assertTrue(copy.getPlaceholders().isEmpty());
        assertEquals(2, event.getFields().size());
    }
}
