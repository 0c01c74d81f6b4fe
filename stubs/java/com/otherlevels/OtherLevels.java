package com.otherlevels;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the OtherLevels SDK (no registry serves it): keeps the app key, the events tracked and
 * the typed tag values set. It sends nothing.
 */
public final class OtherLevels {

    private static String appKey;
    private static final List<Map.Entry<String, Map<String, String>>> events =
            Collections.synchronizedList(new ArrayList<Map.Entry<String, Map<String, String>>>());
    /** Tag name to value and type. */
    private static final Map<String, String[]> tags = Collections.synchronizedMap(new HashMap<String, String[]>());

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void trackEvent(String eventName, Map<String, String> properties) {
        events.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(eventName, new LinkedHashMap<>(properties)));
    }

    public static void setTagValue(String name, String value, String type) {
        tags.put(name, new String[]{value, type});
    }
}
