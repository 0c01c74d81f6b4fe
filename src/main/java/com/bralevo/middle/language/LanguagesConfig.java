package com.bralevo.middle.language;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The languages file of the config: the languages offered and the one used by default.
 */
public class LanguagesConfig {
    @SerializedName("default")
    private String defaultIsoCode;
    @SerializedName("languages")
    private List<Language> languages;

    public String getDefaultIsoCode() {
        return defaultIsoCode;
    }

    public List<Language> getLanguages() {
        return languages;
    }
}
