/*
 * Declares the middle layer's surface for the lobby screens: two runGame entry points, an accessor
 * for each service, and the config lifecycle. Configs are checked with needValidation, dropped
 * with invalidate and loaded with loadInitialConfigs or reloadConfig, which report through RxJava
 * Completables, while config changes and app events arrive as Observables. AppEvent is the item
 * type of the app-event stream; its private constructor leaves loginForGame as the only way to
 * build one, so each event carries the LoginForGame type with the game, analytics params and tour
 * that were asked for.
 */
package com.bralevo.middle;

import android.app.Activity;
import android.os.Bundle;

import com.bralevo.game.GameLayer;
import com.bralevo.game.GameManagement;
import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.analytics.statistics.Statistics;
import com.bralevo.middle.chat.Chat;
import com.bralevo.middle.cookie.Cookies;
import com.bralevo.middle.data.content.ContentFilter;
import com.bralevo.middle.deviceprint.DevicePrint;
import com.bralevo.middle.fingerprint.FingerprintManager;
import com.bralevo.middle.frontend.multidomain.MultiDomain;
import com.bralevo.middle.gameadvisor.GameAdvisorManager;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.geturls.UrlIdParameterStore;
import com.bralevo.middle.ingamelobby.InGameLobby;
import com.bralevo.middle.language.LanguageManager;
import com.bralevo.middle.layouts.Layouts;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.maintenance.Maintenance;
import com.bralevo.middle.model.config.DynamicErrorManager;
import com.bralevo.middle.moreapps.MoreApps;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.permissions.PermissionManager;
import com.bralevo.middle.promotions.Promotions;
import com.bralevo.middle.push.Push;
import com.bralevo.middle.realitycheck.RealityCheck;
import com.bralevo.middle.reconnection.BaseReconnectionManager;
import com.bralevo.middle.regulation.LobbyRegulationManager;
import com.bralevo.middle.settings.Settings;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.update.UpdateManager;
import com.bralevo.middle.urltemplate.UrlTemplate;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.middle.windowsession.WindowSessionManager;
import com.bralevo.unified.commons.LoginPopupsManager;
import com.bralevo.unified.commons.ToasterMessagesManager;
import com.bralevo.unified.commons.WaitingMessagesManager;
import com.bralevo.unified.commons.game.GameTour;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.GameInfo;

import java.util.Map;

import rx.Completable;
import rx.Observable;

/**
 * The middle layer as the lobby's screens use it: its services, the config load and game starts.
 */
public interface IMiddleLayer {

    /**
     * Starts the game, or the tour's game when a tour is given; real money needs a logged-in
     * player, otherwise an AppEvent.loginForGame goes out instead.
     */
    void runGame(Activity context, Bundle options, GameInfo gameInfo, boolean isRealMode,
                 Map<String, String> analyticsParams, GameTourModel gameTour);

    /**
     * Overload with no tour argument.
     */
    void runGame(Activity context, Bundle options, GameInfo gameInfo, boolean isRealMode, Map<String, String> analyticsParams);

    GameLayer getGameLayer();

    Network getNetwork();

    PermissionManager getPermissionManager();

    LobbyRepository getLobbyRepository();

    Settings getSettings();

    UrlIdParameterStore getUrlIdParameterStore();

    GetUrls getUrls();

    Promotions getPromotions();

    MoreApps getMoreApps();

    GameManagement getGameManagement();

    BaseReconnectionManager getReconnectionManager();

    UpdateManager getUpdateManager();

    UserService getUserService();

    UmsService getUmsService();

    GameAdvisorManager getGameAdvisorManager();

    Cookies getCookies();

    Layouts getLayouts();

    WaitingMessagesManager getWaitingMessagesManager();

    Analytics getAnalytics();

    Statistics getStatistics();

    Push getPush();

    LanguageManager getLanguageManager();

    WindowSessionManager getWindowSessionManager();

    InGameLobby getInGameLobby();

    FingerprintManager getFingerprintManager();

    UrlTemplate getUrlTemplate();

    ContentFilter getContentFilter();

    Maintenance getMaintenance();

    MultiDomain getMultiDomain();

    DevicePrint getDevicePrint();

    RealityCheck getRealityCheck();

    LoginPopupsManager getLoginPopupsManager();

    LobbyRegulationManager getRegulationManager();

    Chat getChat();

    GameTour getGameTour();

    DynamicErrorManager getErrorManager();

    Lobby getLobby();

    ToasterMessagesManager getToasterMessagesManager();

    /**
     * True while the configs must be loaded (again) before the lobby is shown.
     */
    boolean needValidation();

    /**
     * Logs the player out and has the next loadInitialConfigs load everything again.
     */
    void invalidate();

    /**
     * Loads the configs, connects and starts the services; completes when the lobby may show.
     */
    Completable loadInitialConfigs(boolean checkMaintenancePage);

    /**
     * Like loadInitialConfigs, success or failure is reported through the returned Completable,
     * not a return value.
     */
    Completable reloadConfig();

    /**
     * Returns nothing, so callers have no handle to wait on its completion.
     */
    void reloadExternalJson();

    /**
     * Emits Void items, so subscribers learn only that the config changed and must read the new
     * values from the services.
     */
    Observable<Void> getConfigChangedObservable();

    /**
     * Stream of requests from the middle layer to the screens; a subscriber switches on getType().
     */
    Observable<AppEvent> getAppEventObservable();

    /**
     * What the middle layer asks of the app's screens.
     */
    class AppEvent {
        /**
         * With a single constant, every AppEvent is a login-for-game request.
         */
        public enum Type {
            /**
             * Log the player in, then start the game (or the tour).
             */
            LoginForGame
        }

        /**
         * Set only by the private constructor; the analytics map and tour are stored as passed,
         * not copied, so later changes to the caller's map show through getAnalyticsParams.
         */
        private final Type type;
        private final GameInfo gameInfo;
        private final Map<String, String> analyticsParams;
        private final GameTourModel gameTour;

        /**
         * Private, so loginForGame is the only way to build an event.
         */
        private AppEvent(Type type, GameInfo gameInfo, Map<String, String> analyticsParams, GameTourModel gameTour) {
            this.type = type;
            this.gameInfo = gameInfo;
            this.analyticsParams = analyticsParams;
            this.gameTour = gameTour;
        }

        /**
         * Arguments go straight into the fields unchecked, nulls included.
         */
        public static AppEvent loginForGame(GameInfo gameInfo, Map<String, String> analyticsParams, GameTourModel gameTour) {
            return new AppEvent(Type.LoginForGame, gameInfo, analyticsParams, gameTour);
        }

        public Type getType() {
            return type;
        }

        public GameInfo getGameInfo() {
            return gameInfo;
        }

        /**
         * Returns the same map instance the event was built with.
         */
        public Map<String, String> getAnalyticsParams() {
            return analyticsParams;
        }

        public GameTourModel getGameTour() {
            return gameTour;
        }
    }
}
