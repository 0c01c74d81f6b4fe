/*
 * Holds a map from element keys to Style objects for common lobby elements and hands them out by
 * key. The constructor keeps the given map as is, possibly null. initialize passes the "shared"
 * entry to each other entry's applySharedConfigStyle. getConfigStyle later returns entries from
 * that same map, falling back to the "shared" entry when a key has none. The returned styles are
 * the stored objects themselves, so initialize should run before styles are read if they are to
 * carry the shared settings.
 */
package com.bralevo.middle.model.config.lobby;

import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.bralevo.middle.model.config.lobby.style.Style;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The styles wrapper representation of common elements (such as footer, navigation etc.).
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class LobbyCommonStyles {

    // Restricts String arguments marked with it to the listed keys, but only for lint checks. With
    // SOURCE retention it leaves no trace at run time, so nothing stops other strings from being
    // passed.
    @StringDef(value = {CONFIG_HOME, CONFIG_LOGIN_PAGE, CONFIG_SETTINGS_PAGE, CONFIG_SEARCH_PAGE, CONFIG_GAME_TOUR_SCREEN,
            CONFIG_GAME_TOUR_FINISH_SCREEN, CONFIG_CATEGORY_PAGE, CONFIG_PROMOTIONS_PAGE,
            CONFIG_GAME_INFO, CONFIG_GAME_MANAGEMENT_PAGE, CONFIG_FAVORITES_PAGE, CONFIG_ICE2017_APP_CONFIGURE_PAGE,
            CONFIG_CHANGE_PASSWORD_PAGE, CONFIG_FORGOT_PASSWORD_PAGE, CONFIG_ACCOUNT_CHECK, CONFIG_VIRTUAL_CARD_DIALOG,
            CONFIG_LANGUAGE_SELECTOR, CONFIG_CHAT, CONFIG_AUTOPLAY_DIALOG, CONFIG_GAME_LIMITS_DIALOG, CONFIG_SHARED,
            CONFIG_RECENTLY_PLAYED_TOAST, CONFIG_GAME_ADVISOR, CONFIG_IN_GAME_LOBBY_PAGE, CONFIG_BLOCKED_GAME_DIALOG,
            CONFIG_IT_CHOOSE_MODE, CONFIG_IT_BRING_MONEY, CONFIG_ALERT, CONFIG_FOOTER, CONFIG_3DOTS_MENU,
            CONFIG_GAME_TIME_LIMIT_ERROR_DIALOG, CONFIG_TOASTER_MESSAGE, CONFIG_UPDATE_SCREEN, CONFIG_ABOUT_PAGE,
            CONFIG_EXTERNAL_PAGE, CONFIG_FINGERPRINT_DIALOG, CONFIG_GAME_SPLASH_SCREEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigType {
    }

    public static final String CONFIG_HOME = "home";
    public static final String CONFIG_LOGIN_PAGE = "login";
    public static final String CONFIG_SETTINGS_PAGE = "settings";
    public static final String CONFIG_SEARCH_PAGE = "search";
    public static final String CONFIG_GAME_TOUR_SCREEN = "game_tour";
    public static final String CONFIG_GAME_TOUR_FINISH_SCREEN = "game_tour_finish_screen";
    public static final String CONFIG_CATEGORY_PAGE = "category";
    public static final String CONFIG_PROMOTIONS_PAGE = "promotions";
    public static final String CONFIG_GAME_INFO = "game_info";
    public static final String CONFIG_GAME_MANAGEMENT_PAGE = "game_management";
    public static final String CONFIG_FAVORITES_PAGE = "favorites";
    public static final String CONFIG_ICE2017_APP_CONFIGURE_PAGE = "ice2017_configure";
    public static final String CONFIG_CHANGE_PASSWORD_PAGE = "change_password";
    public static final String CONFIG_FORGOT_PASSWORD_PAGE = "forgot_password";
    public static final String CONFIG_ACCOUNT_CHECK = "account_check";
    public static final String CONFIG_VIRTUAL_CARD_DIALOG = "virtual_card";
    public static final String CONFIG_LANGUAGE_SELECTOR = "language_selector";
    public static final String CONFIG_CHAT = "chat";
    public static final String CONFIG_AUTOPLAY_DIALOG = "autoplay_dialog";
    public static final String CONFIG_GAME_LIMITS_DIALOG = "game_limits_dialog";
    // Key of the fallback style: getConfigStyle returns it for any key without its own entry, and
    // initialize applies it to each other entry.
    public static final String CONFIG_SHARED = "shared";
    public static final String CONFIG_RECENTLY_PLAYED_TOAST = "recently_downloaded_toast";
    public static final String CONFIG_GAME_ADVISOR = "game_advisor";
    public static final String CONFIG_IN_GAME_LOBBY_PAGE = "in_game_lobby";
    public static final String CONFIG_BLOCKED_GAME_DIALOG = "block_game_dialog";
    public static final String CONFIG_IT_CHOOSE_MODE = "italy_choose_mode_dialog";
    public static final String CONFIG_IT_BRING_MONEY = "italy_bring_money_dialog";
    public static final String CONFIG_ALERT = "alert";
    public static final String CONFIG_TOASTER_MESSAGE = "toaster_message";
    public static final String CONFIG_FOOTER = "footer";
    public static final String CONFIG_3DOTS_MENU = "3_dots_menu";
    public static final String CONFIG_GAME_TIME_LIMIT_ERROR_DIALOG = "time_limit_error_dialog";
    public static final String CONFIG_UPDATE_SCREEN = "update_screen";
    public static final String CONFIG_ABOUT_PAGE = "about";
    public static final String CONFIG_EXTERNAL_PAGE = "external_page";
    public static final String CONFIG_FINGERPRINT_DIALOG = "touch_id_dialog";
    public static final String CONFIG_GAME_SPLASH_SCREEN = "game_splash_screen";
    public static final String CONFIG_MORE_APPS = "more_from";

    public static final String DOWNLOAD_CANCEL_IMAGE = "download_cancel_image";

    // May be null, in which case every style lookup yields null and the ID set is empty. The map
    // is stored without copying, so later changes by its owner are seen here.
    private final Map<String, Style> styleMap;

    public LobbyCommonStyles(@Nullable Map<String, Style> styleMap) {
        this.styleMap = styleMap;
    }

    /**
     * Gives ready to use style object, with assigned nested styles, for customizing lobby elements.
     *
     * @param type config type.
     * @return style for this config type.
     */
    public Style getConfigStyle(@Nullable @ConfigType String type) {
        // Example: with entries "footer" and "shared", type "footer" returns the footer style,
        // while type "chat" or null returns the shared one. If "shared" is also missing, the
        // result is null.
        if (styleMap != null) {
            if (type != null) {
                Style style = styleMap.get(type);
                if (style != null) {
                    return style;
                }
            }
            return styleMap.get(CONFIG_SHARED);
        }
        return null;
    }

    /**
     * Gives all styles IDs.
     *
     * @return all possible IDs for the customized lobby elements.
     */
    public Collection<String> getElementsIds() {
        if (styleMap != null) {
            // Returns the map's own key set view rather than a copy, so it reflects later changes
            // to the map.
            return styleMap.keySet();
        } else {
            return Collections.emptySet();
        }
    }

    // Goes through getConfigStyle, so it falls back to the shared style when there is no footer
    // entry.
    public Style getFooter() {
        return getConfigStyle(CONFIG_FOOTER);
    }

    // Does nothing when the map is null or has no "shared" entry. Otherwise the loop calls a
    // method on each non-shared value, so those values must be non-null. Calling it again applies
    // the shared style a second time.
    public void initialize() {
        if (styleMap != null) {
            Style shared = styleMap.get(CONFIG_SHARED);
            if (shared != null) {
                for (Map.Entry<String, Style> entry : styleMap.entrySet()) {
                    // The shared style is skipped so it is not merged into itself.
                    if (!CONFIG_SHARED.equals(entry.getKey())) {
                        entry.getValue().applySharedConfigStyle(shared);
                    }
                }
            }
        }
    }
}
