package com.bralevo.unified.commons.localization;

import java.util.Collections;
import java.util.Map;

/**
 * The lobby's texts in the current language, as loaded from the config's language file.
 */
public class I18N {
    private static final I18N INSTANCE = new I18N();

    private String currentLocale;
    private Map<String, String> texts = Collections.emptyMap();

    public static I18N get() {
        return INSTANCE;
    }

    /**
     * The text for key; a key the language file lacks is shown as itself.
     */
    public static String get(String key) {
        String text = INSTANCE.texts.get(key);
        return text != null ? text : key;
    }

    public static String getFormatted(String key, Object... args) {
        return String.format(get(key), args);
    }

    public String getCurrentLocale() {
        return currentLocale;
    }

    public synchronized void setTexts(String locale, Map<String, String> texts) {
        this.currentLocale = locale;
        this.texts = texts;
    }
}
