package com.bralevo.middle.language;

import android.content.Context;

public interface LanguageManager {
    /**
     * True once the config's language list is loaded.
     */
    boolean hasRepository();

    void setRepository(LanguagesConfig languagesConfig);

    /**
     * The offered language of the device's locale, else the config's default one.
     */
    Language getLocalizedLanguage(Context context);
}
