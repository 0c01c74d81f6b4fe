package com.urbanairship;

import android.app.Application;

import com.urbanairship.analytics.CustomEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Urban Airship SDK's UAirship (no registry serves the SDK): after takeOff it keeps
 * the custom events added and the device's push tags. It sends nothing.
 */
public class UAirship {

    private static UAirship shared;

    private final Analytics analytics = new Analytics();
    private final PushManager pushManager = new PushManager();

    public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
        // A second call replaces the instance, dropping its events and tags; the SDK itself
        // ignores any takeOff after the first.
        shared = new UAirship();
    }

    /** Throws before takeOff. */
    public static synchronized UAirship shared() {
        if (shared == null) {
            throw new IllegalStateException("UAirship has not taken off");
        }
        return shared;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public static class Analytics {
        private final List<CustomEvent> events = Collections.synchronizedList(new ArrayList<CustomEvent>());

        public void addEvent(CustomEvent event) {
            // Kept in memory only, never uploaded as by the SDK.
            events.add(event);
        }

        public List<CustomEvent> getEvents() {
            return events;
        }
    }

    public static class PushManager {
        private final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<String>());

        public TagEditor editTags() {
            return new TagEditor(tags);
        }

        public Set<String> getTags() {
            return tags;
        }
    }

    /** Tags added take effect on apply(). */
    public static class TagEditor {
        private final Set<String> tags;
        private final Set<String> added = new LinkedHashSet<>();

        TagEditor(Set<String> tags) {
            this.tags = tags;
        }

        public TagEditor addTag(String tag) {
            added.add(tag);
            return this;
        }

        public void apply() {
            tags.addAll(added);
        }
    }
}
