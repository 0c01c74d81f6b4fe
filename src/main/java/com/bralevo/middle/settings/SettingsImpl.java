/*
 * Keeps boolean settings in a private SharedPreferences file and tells listeners when one is set
 * through setCustomValue. The write is queued with apply, whose in-memory update lets
 * getCustomBool read the new value at once; the key is then pushed to one shared stream, which
 * observeChanges filters down to a single key.
 */
package com.bralevo.middle.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.middle.data.Repository;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SettingsImpl implements Settings {
    private static final String PREFERENCES_NAME = "settings";

    private final SharedPreferences preferences;
    /**
     * A PublishSubject replays nothing, so a subscriber sees only sets made after it subscribed.
     */
    private final PublishSubject<String> changes = PublishSubject.create();

    public SettingsImpl(Context context, Repository repository) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean getCustomBool(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void setCustomValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
        changes.onNext(key);
    }

    @Override
    public Observable<String> observeChanges(String key) {
        return changes.filter(key::equals);
    }
}
