package com.bralevo.middle.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event as one SDK gets it: its mapped name and its params, copied when it is made.
 */
public class TrackerEvent {

    private final String name;
    private final Map<String, String> params;

    public TrackerEvent(String name, Map<String, String> params) {
        this.name = name;
        this.params = new LinkedHashMap<>(params);
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
