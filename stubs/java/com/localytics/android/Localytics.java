package com.localytics.android;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Localytics SDK (no registry serves it): keeps the app key, the events and screens
 * tagged and the profile attributes set. It sends nothing.
 */
public final class Localytics {

    private static String appKey;
    private static final List<Map.Entry<String, Map<String, String>>> events =
            Collections.synchronizedList(new ArrayList<Map.Entry<String, Map<String, String>>>());
    private static final List<String> screens = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, String> profileAttributes = Collections.synchronizedMap(new HashMap<String, String>());

    private static Context application;

    /** Keeps the application whose sessions the SDK would follow. */
    public static void autoIntegrate(android.app.Application app) {
        application = app;
    }

    public static void integrate(Context context, String key) {
        appKey = key;
    }

    public static void tagEvent(String eventName, Map<String, String> attributes) {
        events.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(eventName, new LinkedHashMap<>(attributes)));
    }

    public static void tagScreen(String screenName) {
        screens.add(screenName);
    }

    public static void setProfileAttribute(String name, String value) {
        profileAttributes.put(name, value);
    }

    /** The events tagged so far: name and attributes. */
    public static List<Map.Entry<String, Map<String, String>>> getTaggedEvents() {
        return events;
    }

    public static List<String> getTaggedScreens() {
        return screens;
    }
}
