/*
 * Holds one regulation switch. When the key is absent, Gson leaves it false, so the terms dialog
 * is not skipped.
 */
package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * The regulation file of the config.
 */
public class RegulationConfig {
    @SerializedName("skip_terms_and_conditions_dialog")
    private boolean skipTermsAndConditionsDialog;

    public boolean isSkipTermsAndConditionsDialog() {
        return skipTermsAndConditionsDialog;
    }
}
