/*
 * Immutable tag handed to one tracker: name, value and type strings fixed at construction.
 * OtherLevels reads all three, while Firebase and Localytics read only name and value.
 */
package com.bralevo.middle.analytics;

/**
 * A tag as one SDK gets it, placeholders filled.
 */
public class TrackerTag {

    private final String name;
    private final String value;
    private final String type;

    public TrackerTag(String name, String value, String type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
