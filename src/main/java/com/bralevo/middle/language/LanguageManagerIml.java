/*
 * Picks the language for the device's locale from a languages config set beforehand; setRepository
 * must come before getLocalizedLanguage, as hasRepository reports.
 */
package com.bralevo.middle.language;

import android.content.Context;

import com.bralevo.middle.settings.Settings;

public class LanguageManagerIml implements LanguageManager {
    private LanguagesConfig languagesConfig;

    public LanguageManagerIml(Settings settings) {
    }

    @Override
    public boolean hasRepository() {
        return languagesConfig != null;
    }

    @Override
    public void setRepository(LanguagesConfig languagesConfig) {
        this.languagesConfig = languagesConfig;
    }

    @Override
    public Language getLocalizedLanguage(Context context) {
        // The locale's language code is compared case-insensitively to each ISO code, and the
        // first match returns at once. Otherwise the last entry matching the default code is
        // returned, or null if none matches. E.g. device "de" with entries en and fr, and default
        // "en", gives en.
        String deviceLanguage = context.getResources().getConfiguration().locale.getLanguage();
        Language defaultLanguage = null;
        for (Language language : languagesConfig.getLanguages()) {
            if (language.getIsoCode().equalsIgnoreCase(deviceLanguage)) {
                return language;
            }
            if (language.getIsoCode().equalsIgnoreCase(languagesConfig.getDefaultIsoCode())) {
                defaultLanguage = language;
            }
        }
        return defaultLanguage;
    }
}
