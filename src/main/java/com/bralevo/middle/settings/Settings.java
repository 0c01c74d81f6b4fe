package com.bralevo.middle.settings;

import rx.Observable;

/**
 * The user's own settings, kept on the device.
 */
public interface Settings {
    boolean getCustomBool(String key, boolean defaultValue);

    void setCustomValue(String key, boolean value);

    /**
     * Emits the key each time its value is set.
     */
    Observable<String> observeChanges(String key);
}
