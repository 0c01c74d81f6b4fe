/*
 * Persists cookies in a private SharedPreferences file keyed by host name, each entry a set of
 * cookie strings. Saving merges the host's unexpired cookies with the new ones by name; loading
 * parses the strings back and drops expired ones.
 */
package com.bralevo.middle.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps each host's cookies in SharedPreferences, one set of cookie strings per host.
 */
public class CookiesImpl implements Cookies {
    private static final String PREFERENCES_NAME = "cookies";

    private final SharedPreferences preferences;

    public CookiesImpl(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = new ArrayList<>();
        // New cookies replace stored ones of the same name: stored a=1 and b=2 plus a response
        // setting b=3 leave a=1 and b=3.
        for (Cookie cookie : loadForRequest(url)) {
            if (!containsName(cookies, cookie.name())) {
                kept.add(cookie);
            }
        }
        kept.addAll(cookies);
        // A set of strings removes exact duplicates, and the whole set replaces the host's
        // previous entry.
        Set<String> values = new HashSet<>();
        for (Cookie cookie : kept) {
            values.add(cookie.toString());
        }
        preferences.edit().putStringSet(url.host(), values).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (String value : preferences.getStringSet(url.host(), Collections.<String>emptySet())) {
            Cookie cookie = Cookie.parse(url, value);
            // Strings that fail to parse and cookies already expired are skipped here, and so are
            // also dropped on the host's next save.
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public synchronized void clear() {
        preferences.edit().clear().apply();
    }

    private static boolean containsName(List<Cookie> cookies, String name) {
        for (Cookie cookie : cookies) {
            if (cookie.name().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
