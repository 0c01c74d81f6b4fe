package com.urbanairship.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Urban Airship SDK's CustomEvent (no registry serves the SDK): a name and string
 * properties.
 */
public class CustomEvent {

    private final String eventName;
    private final Map<String, String> properties;

    private CustomEvent(Builder builder) {
        eventName = builder.eventName;
        properties = new LinkedHashMap<>(builder.properties);
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public static class Builder {
        private final String eventName;
        private final Map<String, String> properties = new LinkedHashMap<>();

        public Builder(String eventName) {
            this.eventName = eventName;
        }

        public Builder addProperty(String name, String value) {
            properties.put(name, value);
            return this;
        }

        public CustomEvent create() {
            return new CustomEvent(this);
        }
    }
}
