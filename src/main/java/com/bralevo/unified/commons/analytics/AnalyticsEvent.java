/*
 * Models one analytics event as an action string plus two string maps. The first map holds
 * insertion-ordered fields carried with the event. The second holds placeholder values keyed by
 * brace-wrapped tokens such as {username}. An event is made from a bare action, by copying another
 * event's action and fields, or through baseEvent, which adds category and label when non-empty
 * and, in the four-argument form, value. withPlaceholder then chains values onto the same
 * instance, and getFields and getPlaceholders hand out the live maps, not copies. Three
 * source-retained StringDef annotations group some of the public constants for lint checks.
 */
package com.bralevo.unified.commons.analytics;

import android.support.annotation.StringDef;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Represents common information about any analytics event.
 * Used to provide placeholders/events formatting.
 */
public class AnalyticsEvent {

    /**
     * Format: AnalyticsEvent that occurs when user successfully login again after force logout
     */
    public static final String AUTOLOGIN = "autologin";

    /**
     * Format: action=on_sign_in, id={id}, username={username}
     */
    public static final String ON_SIGN_IN = "on_sign_in";

    /**
     * Format: action=on_sign_in_unique, id={id}, username={username}
     */
    public static final String ON_SIGN_IN_UNIQUE = "on_sign_in_unique";

    /**
     * Format: action=on_sign_up, id={id}, {username}
     */
    public static final String ON_SIGN_UP = "on_sign_up";

    /**
     * Format: action=on_first_login, id={id}, username={username}
     */
    public static final String ON_FIRST_LOGIN = "on_first_login";

    /**
     * Format: action=on_logout, id={id}, username={username}
     */
    public static final String LOGOUT = "on_logout";

    /**
     * Launching of application
     * Format: action=on_app_launch, installDate={date}, source={source}
     */
    public static final String ON_APP_LAUNCH = "on_app_launch";

    /**
     * Application updated
     * Format: action=application_updated, applicationVersion={version}
     */
    public static final String ON_APPLICATION_UPDATE = "application_updated";

    /**
     * Format: action=on_app_load, configurationDonwloadTime={configurationDonwloadTime}
     */
    public static final String ON_APP_LOAD = "on_app_load";

    /**
     * Format: action=on_app_close configurationDonwloadTime={configurationDonwloadTime}
     */
    public static final String ON_APP_CLOSE = "on_app_close";

    /**
     * Format: action=page_visit_in_game, game_name={game_name}, game_type={game_type} (static or live), real_or_fun_client={real_or_fun_client}
     */
    public static final String PAGE_VISIT_IN_GAME = "page_visit_in_game";

    /**
     * Format: Session duration
     */
    public static final String SESSION_DURATION = "session_duration";

    /**
     * Format: Screen count visited per session, sent together with ON_APP_CLOSE.
     */
    public static final String SESSION_SCREEN_COUNT = "session_screen_count";

    /**
     * User has startet FSB
     * Format: action=start_fsb, game_name={game_name}
     */
    public static final String START_FSB = "start_fsb";

    /**
     * Spin played for real money.
     * Format: game_type={game_type} (static or live)
     */
    public static final String SPIN_START_FOR_REAL = "spin_start_for_real";

    /**
     * Spin played for fun money.
     * Format: game_type={game_type} (static or live)
     */
    public static final String SPIN_START_FOR_FUN = "spin_start_for_fun";

    /**
     * Amount of time passed from game start till users switch to lobby page
     * Format: action=game_played_for_real, game_name={game_name}, game_real_or_fun={realOrFun (starts from real/, eg realVideoSlots) {game_type}(static or live),gamePlayForRealDuration={gamePlayForRealDuration}
     */
    public static final String GAME_PFR_DURATION = "game_played_for_real";

    /**
     * Format: action=configuration_download_time, configurationDonwloadTime={configurationDonwloadTime}
     */
    public static final String CONFIGURATION_DOWNLOAD_TIME = "configuration_download_time";

    /**
     * Format: action=transaction_history_opened, deposit
     */
    public static final String OPEN_TRANSACTION_HISTORY = "transaction_history_opened";

    /**
     * Format: action=deposit_opened, deposit
     */
    public static final String OPEN_DEPOSIT = "deposit_opened";

    /**
     * Format: action=deposit_successful, deposit
     */
    public static final String DEPOSIT = "deposit_successful";

    /**
     * Format: action=first_deposit_successful, deposit
     */
    public static final String FIRST_DEPOSIT = "first_deposit_successful";

    /**
     * Format: action=withdraw_opened, amount={amount}, currency={currency}
     */
    public static final String OPEN_WITHDRAW = "withdraw_opened";

    /**
     * Format: action=game_start, gameId={gameId}, game={gameName} {game_type} (static or live) real_or_fun_client={real_or_fun_client}
     */
    public static final String START_GAME = "game_start";

    /**
     * Format: action=game_start_play_for_real, gameId={gameId}, game={gameName}
     */
    public static final String START_GAME_PFR = "game_start_play_for_real";

    /**
     * Format: action=game_start_play_for_fun, gameId={gameId}, game={gameName}
     */
    public static final String START_GAME_PFF = "game_start_play_for_fun";

    /**
     * Format: action=game_start_html5_play_for_real, gameId={gameId}, game={gameName}
     */
    public static final String GAME_START_HTML5_PLAY_FOR_REAL = "game_start_html5_play_for_real";

    /**
     * Format: action=game_start_html5_play_for_fun, gameId={gameId}, game={gameName}
     */
    public static final String GAME_START_HTML5_PLAY_FOR_FUN = "game_start_html5_play_for_fun";

    /**
     * Format: action=game_start_live_play_for_real, gameId={gameId}, game={gameName}
     */
    public static final String GAME_START_LIVE_PLAY_FOR_REAL = "game_start_live_play_for_real";

    /**
     * Format: action=game_start_live_play_for_fun, gameId={gameId}, game={gameName}
     */
    public static final String GAME_START_LIVE_PLAY_FOR_FUN = "game_start_live_play_for_fun";

    /**
     * UI AnalyticsEvent.
     * Format: action=promotion_banner_open_game, promoCode={promoCode}, gameId={gameId}, game={gameName}
     */
    public static final String PROMOTION_BANNER_OPEN_GAME = "promotion_banner_open_game";

    /**
     * UI AnalyticsEvent.
     * Format: action=promotion_banner_showed, promoCode={promoCode}, gameName={gameName}, gameId={gameId}, promoName={promoName}, leftRight={leftRight}
     */
    public static final String PROMOTION_BANNER_SHOWED = "promotion_banner_showed";

    /**
     * Format: action=category_open, gameCategory={gameCategory}
     */
    public static final String CATEGORY_OPEN = "category_open";

    /**
     * Format: action=game_search, search_string={search_string}
     */
    public static final String SEARCH = "game_search";

    /**
     * Format: action=registration_opened, promoCode={promoCode}
     */
    public static final String REGISTRATION_OPENED = "registration_opened";

    /**
     * Favorite AnalyticsEvent.
     * Format: action=game_add_to_favorites, gameCategory={gameCategory}, game_name={game_name}, game_type={game_type}
     */
    public static final String ADD_TO_FAVORITES = "game_add_to_favorites";

    /**
     * Favorite AnalyticsEvent.
     * Format: action=game_removed_from_favorites, gameCategory={gameCategory}, game_name={game_name}, game_type={game_type}
     */
    public static final String REMOVE_FROM_FAVORITES = "game_removed_from_favorites";

    /**
     * Format: action=game_loaded, gameName={gameId}
     */
    public static final String GAME_LOADED = "game_loaded";

    /**
     * Format: action=open_game_adviser, category=Game Adviser, label=Tab Name, value=0
     */
    public static final String SHOW_GAME_ADVISER = "open_game_adviser";

    /**
     * Format: action=close_game_adviser, category=Game Adviser, label=Tab Name, value=0
     */
    public static final String CLOSE_GAME_ADVISER = "close_game_adviser";

    /**
     * Format: action=dont_display_adviser_on, category=Game Adviser, label=Tab Name, value=0
     */
    public static final String DONT_SHOW_GAME_ADVISER = "dont_display_adviser_on";

    /**
     * Format: action=promotions_opened, promoCode={promoCode}, gameName={gameName}/tournament, promoName={promoName}
     */
    public static final String OPEN_PROMOTIONS_PAGE = "promotions_opened";

    /**
     * Format: action={action}, category=NGM, label={label}, value={value}
     */
    public static final String NGM_GAME_EVENT = "ngm_game_event";

    /**
     * From here on the action names carry no format note; each is simply the string passed as the
     * action when an event is built.
     */
    public static final String FACEBOOK_LOGIN = "facebook_login";

    public static final String FACEBOOK_APPROVED = "facebook_approved";

    public static final String IN_GAME_SOUND = "in_game_sound";

    public static final String FREE_BET_PLACED = "free_bet_placed";

    public static final String BET_PLACED = "bet_placed";

    public static final String CRASH = "crash";

    /**
     * The constant name and its value differ; the value "app_started_from_push" is what becomes
     * the action.
     */
    public static final String LAUNCH_FROM_PUSH_NOTIFICATION = "app_started_from_push";

    /**
     * SCREEN_VIEWED and REAL_BALANCE_UPDATE are the two values the AnalyticsScreenType annotation
     * admits.
     */
    public static final String SCREEN_VIEWED = "screen_viewed";

    public static final String REAL_BALANCE_UPDATE = "real_balance_update";

    /**
     * Events.screen(SCREEN_HOME) builds an event whose action is "home"; screen identifiers are
     * plain strings with no separate type.
     */
    public static final String SCREEN_HOME = "home";

    /**
     * Differs from PLACEHOLDER_SCREEN_NAME only by the braces, so the two are distinct map keys.
     */
    public static final String SCREEN_NAME = "screenName";

    public static final String SCREEN_APP_LAUNCH = "app_launch";

    public static final String SCREEN_LOGIN = "login";

    public static final String SCREEN_FAVOURITES = "favourites";

    public static final String SCREEN_DEPOSIT = "deposit";

    public static final String SCREEN_SEARCH = "search";

    public static final String SCREEN_SETTINGS = "settings";

    public static final String SCREEN_GAMES_CATEGORY_LIST = "games_category_list";

    public static final String SCREEN_GAMES_CATEGORY_GRID = "games_category_grid";

    public static final String SCREEN_GAME_MANAGEMENT = "game_management";

    public static final String SCREEN_PROMOTIONS = "promotions";

    public static final String SCREEN_MORE = "more";

    public static final String SCREEN_MORE_APPS = "more_apps";

    public static final String SCREEN_GAME_INFO = "game_info";

    public static final String GAME_INFO_OPENED = "game_info_opened";

    public static final String SCREEN_ABOUT = "about";

    public static final String SCREEN_WEB_PAGE = "web_page";

    public static final String SCREEN_IN_GAME_LOBBY = "in_game_lobby";

    public static final String SCREEN_GAME_ADVISOR = "game_advisor";

    /**
     * Field keys written by baseEvent; being private, callers reach them only through baseEvent or
     * by passing the same literal strings to addField.
     */
    private static final String CATEGORY = "category";

    private static final String LABEL = "label";

    private static final String VALUE = "value";

    public static final String OPEN_IN_GAME_LOBBY = "open_in_game_lobby";

    public static final String CLOSE_IN_GAME_LOBBY = "close_in_game_lobby";

    public static final String CLOSE_GAME = "close_game";

    public static final String IN_GAME_LOBBY_CATEGORY_CLICK = "in_game_lobby_category_click";

    public static final String IN_GAME_LOBBY_GAME_CLICK = "in_game_lobby_game_click";

    public static final String IN_GAME_MENU_ITEM_CLICK = "in_game_menu_item_click";

    public static final String OPEN_RIGHT_MENU = "open_right_menu";

    public static final String CLOSE_RIGHT_MENU = "close_right_menu";

    public static final String MENU_OPEN_LOBBY = "menu_open_lobby";

    public static final String MENU_OPEN_GAME = "menu_open_game";

    public static final String MENU_CLOSE = "menu_close";

    public static final String MENU_ITEM_CLICK = "menu_item_click";

    /**
     * ENTRANCE and EXIT, like several names below, are among the values the AnalyticsEventType
     * annotation admits.
     */
    public static final String ENTRANCE = "entrance";

    public static final String EXIT = "exit";

    public static final String FAILED_LOGIN = "failed_login";

    /**
     * Holds the same string as REGISTRATION_OPENED, so events built from either constant carry
     * identical actions and cannot be told apart by action.
     */
    public static final String OPEN_REGISTRATION = "registration_opened";

    public static final String OPEN_SCREEN = "open_screen";

    public static final String OPEN_FORGOT_PASSWORD = "open_forgot_password";

    public static final String ADVISER_TAB_SELECT = "adviser_tab_selected";

    public static final String APP_ENTER_BACKGROUND = "app_enter_background";


    /**
     * Key-values storage for additional event values such as category, label and value.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();

    /**
     * Values substituted for placeholders like {username} and so on.
     */
    private final Map<String, String> placeholders = new HashMap<>();
    /**
     * Fixed at construction and never checked, so a null action is stored as given and printed as
     * "null" by toString.
     */
    private final String action;

    /**
     * Starts with empty fields and placeholders; nothing else is set until addField or
     * withPlaceholder is called.
     */
    public AnalyticsEvent(final String action) {
        this.action = action;
    }

    /**
     * Copies rhs's action and field entries into this event's own map, so a later addField on
     * either event leaves the other unchanged. Placeholders are not copied, so the copy starts
     * with none and needs withPlaceholder again. A null rhs throws NullPointerException at the
     * first dereference.
     */
    public AnalyticsEvent(final AnalyticsEvent rhs) {
        this.action = rhs.action;
        this.fields.putAll(rhs.fields);
    }

    /**
     * Builds the three-argument event and then always adds value, written with
     * String.valueOf(float). For example, baseEvent("Game Adviser", SHOW_GAME_ADVISER, "Tab Name",
     * 0f) yields fields {category=Game Adviser, label=Tab Name, value=0.0} in that order, because
     * the LinkedHashMap keeps insertion order and value is inserted last.
     */
    public static AnalyticsEvent baseEvent(final String category, final String action, final String label, final float value) {
        final AnalyticsEvent retval = baseEvent(category, action, label);
        retval.addField(VALUE, String.valueOf(value));

        return retval;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either leaves the key out entirely rather
     * than storing an empty entry; the action is passed through unchecked. With category "NGM" and
     * an empty label, the fields are just {category=NGM}.
     */
    public static AnalyticsEvent baseEvent(final String category, final String action, final String label) {
        final AnalyticsEvent retval = new AnalyticsEvent(action);
        if (!TextUtils.isEmpty(category)) {
            retval.addField(CATEGORY, category);
        }
        if (!TextUtils.isEmpty(label)) {
            retval.addField(LABEL, label);
        }

        return retval;
    }

    public String getAction() {
        return action;
    }

    /**
     * Returns the event's own map rather than a copy, so changes made through it alter this event;
     * iteration follows insertion order.
     */
    public Map<String, String> getFields() {
        return fields;
    }

    /**
     * Map.put replaces the value of an existing key. In the LinkedHashMap the key keeps its
     * original position, so re-adding category after label still lists category first.
     */
    public void addField(final String key, final String value) {
        fields.put(key, value);
    }

    /**
     * Removing a key that is absent changes nothing; a later addField with that key appends it at
     * the end of the order.
     */
    public void removeFiled(final String paramKey) {
        fields.remove(paramKey);
    }
    /**
     * Stores the value and returns this same instance so calls can be chained, as Events.gameEvent
     * does; a repeated key keeps only the last value.
     */
    @AnalyticsPlaceholder
    public AnalyticsEvent withPlaceholder(final String key, final String value) {
        this.placeholders.put(key, value);
        return this;
    }

    /**
     * The live HashMap, so its iteration order is unrelated to the order of withPlaceholder calls.
     */
    public Map<String, String> getPlaceholders() {
        return placeholders;
    }

    /**
     * Prints action and fields only; two events that differ only in placeholders print the same
     * text.
     */
    @Override
    public String toString() {
        return "AnalyticsEvent{" +
                ", action='" + action + '\'' +
                ", fields=" + fields +
                '}';
    }

    /**
     * Placeholders that support in AnalyticsEvent fields.
     */
    @StringDef({PLACEHOLDER_USERNAME,
            PLACEHOLDER_GAME_NAME,
            PLACEHOLDER_GAME_NAME2,
            PLACEHOLDER_TITLE,
            PLACEHOLDER_URL,
            PLACEHOLDER_SOUND_ON,
            PLACEHOLDER_GAME_PFR_DURATION,
            PLACEHOLDER_CONFIGURATION_DOWNLOAD_TIME,
            PLACEHOLDER_SESSION_DURATION,
            PLACEHOLDER_SESSION_SCREEN_COUNT,
            PLACEHOLDER_SOURCE,
            PLACEHOLDER_DATE,
            PLACEHOLDER_AMOUNT,
            PLACEHOLDER_CURRENCY,
            PLACEHOLDER_PROMOCODE,
            PLACEHOLDER_GAME_ID,
            PLACEHOLDER_NGM_VALUE,
            PLACEHOLDER_NGM_CATEGORY,
            PLACEHOLDER_NGM_ACTION,
            PLACEHOLDER_NGM_LABEL,
            PLACEHOLDER_QUICK_SWITCH_DIRECTION,
            PLACEHOLDER_GAME_TYPE,
            PLACEHOLDER_REAL_OR_FUN_CLIENT,
            PLACEHOLDER_SCREEN_NAME,
            PLACEHOLDER_SCREEN_NAME2,
            PLACEHOLDER_GAME_CATEGORY_NAME,
            PLACEHOLDER_SEARCH,
            PLACEHOLDER_ADVISER_TAB_NAME,
            PLACEHOLDER_LEFT_RIGHT,
            PLACEHOLDER_MENU_ITEM_NAME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnalyticsPlaceholder {}

    /**
     * Placeholder tokens are the literal brace-wrapped strings used as keys in the placeholders
     * map. The braces are part of the key, so "{username}" and "username" are different entries.
     */
    public static final String PLACEHOLDER_USERNAME = "{username}";
    public static final String PLACEHOLDER_GAME_NAME = "{gameName}";
    /**
     * Both {gameName} and {game_name} occur in the format notes above: START_GAME uses the first
     * and PAGE_VISIT_IN_GAME the second. They are separate keys, and a value put under one is not
     * present under the other.
     */
    public static final String PLACEHOLDER_GAME_NAME2 = "{game_name}";
    public static final String PLACEHOLDER_TITLE = "{title}";
    public static final String PLACEHOLDER_URL = "{url}";
    public static final String PLACEHOLDER_SOUND_ON = "{soundOn}";
    public static final String PLACEHOLDER_GAME_PFR_DURATION = "{gamePlayForRealDuration}";
    /**
     * Spelled the same as the token in the ON_APP_LOAD and CONFIGURATION_DOWNLOAD_TIME format
     * notes; map keys are equal only when identical character for character.
     */
    public static final String PLACEHOLDER_CONFIGURATION_DOWNLOAD_TIME = "{configurationDonwloadTime}";
    public static final String PLACEHOLDER_SESSION_DURATION = "{sessionDuration}";
    public static final String PLACEHOLDER_SESSION_SCREEN_COUNT = "{sessionScreenCount}";
    /**
     * {source} and {date} match the ON_APP_LAUNCH note, where installDate takes {date}.
     */
    public static final String PLACEHOLDER_SOURCE = "{source}";
    public static final String PLACEHOLDER_DATE = "{date}";
    /**
     * {amount} and {currency} are the tokens in the OPEN_WITHDRAW format.
     */
    public static final String PLACEHOLDER_AMOUNT = "{amount}";
    public static final String PLACEHOLDER_CURRENCY = "{currency}";
    public static final String PLACEHOLDER_PROMOCODE = "{promoCode}";
    public static final String PLACEHOLDER_GAME_ID = "{gameId}";
    public static final String PLACEHOLDER_NGM_VALUE = "{ngm_value}";
    /**
     * {category} and {action} are placeholder keys, distinct from the private field key "category"
     * used by baseEvent because of the braces.
     */
    public static final String PLACEHOLDER_NGM_CATEGORY = "{category}";
    public static final String PLACEHOLDER_NGM_ACTION = "{action}";
    public static final String PLACEHOLDER_NGM_LABEL = "{ngm_label}";
    public static final String PLACEHOLDER_QUICK_SWITCH_DIRECTION = "{quickSwitchDirection}";
    public static final String PLACEHOLDER_GAME_TYPE = "{game_type}";
    public static final String PLACEHOLDER_REAL_OR_FUN_CLIENT = "{realOrFunClient}";
    /**
     * Two spellings again: {screenName} and {screen_name} are separate keys.
     */
    public static final String PLACEHOLDER_SCREEN_NAME = "{screenName}";
    public static final String PLACEHOLDER_SCREEN_NAME2 = "{screen_name}";
    public static final String PLACEHOLDER_GAME_CATEGORY_NAME = "{gameCategory}";
    public static final String PLACEHOLDER_SEARCH = "{search_string}";
    public static final String PLACEHOLDER_ADVISER_TAB_NAME = "{adviserTabName}";
    /**
     * {leftRight} is the token in the PROMOTION_BANNER_SHOWED format.
     */
    public static final String PLACEHOLDER_LEFT_RIGHT = "{leftRight}";
    public static final String PLACEHOLDER_MENU_ITEM_NAME = "{menuItemName}";

    /**
     * Source-only StringDef: lint limits annotated strings to SCREEN_VIEWED or
     * REAL_BALANCE_UPDATE, and nothing of it remains at runtime.
     */
    @StringDef({SCREEN_VIEWED, REAL_BALANCE_UPDATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnalyticsScreenType {}

    /**
     * Same mechanism for ten action names; strings outside this set are still accepted at runtime,
     * since the check exists only in source.
     */
    @StringDef({PAGE_VISIT_IN_GAME,
            CRASH,
            IN_GAME_SOUND,
            ENTRANCE,
            EXIT,
            FAILED_LOGIN,
            OPEN_REGISTRATION,
            OPEN_SCREEN,
            OPEN_FORGOT_PASSWORD,
            APP_ENTER_BACKGROUND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnalyticsEventType {}

}
