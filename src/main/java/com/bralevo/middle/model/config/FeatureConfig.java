/*
 * Gson fills these switches from the features JSON. A key missing from the file leaves its boolean
 * false, so each feature stays off unless turned on. getDynamicErrors never returns null.
 */
package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Map;

/**
 * The features file of the config: which lobby features the licensee turns on.
 */
public class FeatureConfig {
    /**
     * Each flag is a primitive boolean, so an absent key or a JSON null both leave it false.
     */
    @SerializedName("system_search_enabled")
    private boolean systemSearchEnabled;
    @SerializedName("toaster_messages_enabled")
    private boolean toasterMessagesEnabled;
    @SerializedName("external_config_enabled")
    private boolean externalConfigEnabled;
    @SerializedName("offline_mode_enabled")
    private boolean offlineModeEnabled;
    @SerializedName("config_game_details_enabled")
    private boolean configGameDetailsEnabled;
    @SerializedName("extended_balance_enabled")
    private boolean extendedBalanceEnabled;
    @SerializedName("sticky_login_panel")
    private boolean stickyLoginPanel;
    /**
     * Web login and web forgot-password are separate keys, so either one can be on without the
     * other.
     */
    @SerializedName("web_forgot_password_enabled")
    private boolean webForgotPasswordEnabled;
    @SerializedName("web_login_enabled")
    private boolean webLoginEnabled;
    @SerializedName("multiple_games_enabled")
    private boolean multipleGamesEnabled;
    @SerializedName("login_popup")
    private boolean loginPopup;
    @SerializedName("change_password_popup")
    private boolean changePasswordPopup;
    /**
     * Error code (a DynamicErrorManager.Bet365ErrorCodes name) to the text of its error screen.
     */
    @SerializedName("dynamic_errors")
    private Map<String, String> dynamicErrors;

    public boolean isSystemSearchEnabled() {
        return systemSearchEnabled;
    }

    public boolean isToasterMessagesEnabled() {
        return toasterMessagesEnabled;
    }

    public boolean isExternalConfigEnabled() {
        return externalConfigEnabled;
    }

    public boolean isOfflineModeEnabled() {
        return offlineModeEnabled;
    }

    public boolean isConfigGameDetailsEnabled() {
        return configGameDetailsEnabled;
    }

    public boolean isExtendedBalanceEnabled() {
        return extendedBalanceEnabled;
    }

    public boolean isStickyLoginPanel() {
        return stickyLoginPanel;
    }

    public boolean isWebForgotPasswordEnabled() {
        return webForgotPasswordEnabled;
    }

    public boolean isWebLoginEnabled() {
        return webLoginEnabled;
    }

    /**
     * Whether a game screen may open further games beside the first.
     */
    public boolean isMultipleGamesEnabled() {
        // False when the key is absent, so a game screen opens no further games by default.
        return multipleGamesEnabled;
    }

    /**
     * Whether the login form shows as a popup over the screen that asked for it.
     */
    public boolean isLoginPopup() {
        return loginPopup;
    }

    public boolean isChangePasswordPopup() {
        return changePasswordPopup;
    }

    public Map<String, String> getDynamicErrors() {
        // A file without dynamic_errors, or with it null, yields an empty map.
        // DynamicErrorManager's lookups then find nothing, and no error screen is shown.
        return dynamicErrors != null ? dynamicErrors : Collections.<String, String>emptyMap();
    }
}
