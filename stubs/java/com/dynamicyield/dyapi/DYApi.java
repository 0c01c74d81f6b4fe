package com.dynamicyield.dyapi;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Dynamic Yield SDK (no registry serves it): keeps the secret and the events
 * tracked. It sends nothing.
 */
public final class DYApi {

    private static final DYApi INSTANCE = new DYApi();

    private String secret;
    private final List<Map.Entry<String, Map<String, String>>> events =
            Collections.synchronizedList(new ArrayList<Map.Entry<String, Map<String, String>>>());

    public static void setContextAndSecret(Context context, String secret) {
        INSTANCE.secret = secret;
    }

    public static DYApi getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String eventName, Map<String, String> properties) {
        events.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(eventName, new LinkedHashMap<>(properties)));
    }
}
