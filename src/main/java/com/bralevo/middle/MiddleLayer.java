/*
 * Builds the app's service graph and runs the startup sequence that loads configuration before the
 * lobby can be used. The constructor creates every service in dependency order; most of them share
 * one Repository, the Network and the UserService. Callers then reach the services through
 * getters. loadInitialConfigs builds a cached Rx chain that sets up installer data and domains,
 * downloads configs (falling back to the file cache when offline), connects the network,
 * initialises analytics, games, push and SDKs, and loads predefined URLs. invalidate and
 * reloadConfig clear that chain so the next load runs it again, and config reloads are announced
 * on configChangedObservable.
 */
package com.bralevo.middle;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.neumob.api.Neumob;
import com.bralevo.game.GameLayer;
import com.bralevo.game.GameLayerImpl;
import com.bralevo.gameplatform.reconnection.NgmReconnectionManager;
import com.bralevo.game.GameManagement;
import com.bralevo.game.download.GameDownloadInfoProvider;
import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.analytics.AnalyticsImpl;
import com.bralevo.middle.analytics.statistics.Statistics;
import com.bralevo.middle.analytics.statistics.StatisticsImpl;
import com.bralevo.middle.chat.Chat;
import com.bralevo.middle.chat.ChatImpl;
import com.bralevo.middle.configmanager.CacheFilesLoaderImpl;
import com.bralevo.middle.configmanager.ConfigManager;
import com.bralevo.middle.configmanager.FileCache;
import com.bralevo.middle.configmanager.FileCacheImpl;
import com.bralevo.middle.configmanager.FilesLoader;
import com.bralevo.middle.configmanager.FilesLoaderCachingInterceptor;
import com.bralevo.middle.configmanager.FilesLoaderImpl;
import com.bralevo.middle.configmanager.JsonAdapter;
import com.bralevo.middle.cookie.Cookies;
import com.bralevo.middle.cookie.CookiesImpl;
import com.bralevo.middle.data.LobbyRepositoryImpl;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.content.ContentFilter;
import com.bralevo.middle.data.content.ContentFilterImpl;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.data.games.GamesRepositoryImpl;
import com.bralevo.middle.deviceprint.DevicePrint;
import com.bralevo.middle.deviceprint.DevicePrintImpl;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.features.toastermessage.ToasterMessageManagerImpl;
import com.bralevo.middle.fingerprint.FingerprintImpl;
import com.bralevo.middle.fingerprint.FingerprintManager;
import com.bralevo.middle.frontend.multidomain.MultiDomain;
import com.bralevo.middle.frontend.multidomain.MultiDomainImpl;
import com.bralevo.middle.gameadvisor.GameAdvisorManager;
import com.bralevo.middle.gameadvisor.GameAdvisorManagerImpl;
import com.bralevo.middle.gametour.GameTourIml;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.geturls.GetUrlsImpl;
import com.bralevo.middle.geturls.UrlIdParameterStore;
import com.bralevo.middle.geturls.UrlIdParameterStoreImpl;
import com.bralevo.middle.globalsearch.SystemSearchManager;
import com.bralevo.middle.ingamelobby.InGameLobby;
import com.bralevo.middle.ingamelobby.InGameLobbyImpl;
import com.bralevo.middle.language.LanguageManager;
import com.bralevo.middle.language.LanguageManagerIml;
import com.bralevo.middle.layouts.Layouts;
import com.bralevo.middle.layouts.LayoutsImpl;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.location.LocationHelper;
import com.bralevo.middle.location.LocationService;
import com.bralevo.middle.maintenance.Maintenance;
import com.bralevo.middle.maintenance.MaintenanceImpl;
import com.bralevo.middle.model.config.DynamicErrorManager;
import com.bralevo.middle.model.config.InstallerConfig;
import com.bralevo.middle.model.config.InstallerMappings;
import com.bralevo.middle.model.config.RegulationConfig;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.moreapps.MoreApps;
import com.bralevo.middle.moreapps.MoreAppsImpl;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.network.NetworkImpl;
import com.bralevo.middle.permissions.PermissionManager;
import com.bralevo.middle.permissions.PermissionManagerImpl;
import com.bralevo.middle.promotions.Promotions;
import com.bralevo.middle.promotions.PromotionsImpl;
import com.bralevo.middle.push.Push;
import com.bralevo.middle.push.PushImpl;
import com.bralevo.middle.realitycheck.RealityCheck;
import com.bralevo.middle.realitycheck.RealityCheckImpl;
import com.bralevo.middle.reconnection.BaseReconnectionManager;
import com.bralevo.middle.reconnection.DefaultReconnectionManager;
import com.bralevo.middle.regulation.LobbyRegulationManager;
import com.bralevo.middle.regulation.RegulationManagerImpl;
import com.bralevo.middle.settings.Settings;
import com.bralevo.middle.settings.SettingsImpl;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.update.UpdateManager;
import com.bralevo.middle.update.UpdateManagerImpl;
import com.bralevo.middle.urltemplate.UrlTemplate;
import com.bralevo.middle.urltemplate.UrlTemplateImpl;
import com.bralevo.middle.userservice.LoginPopupsManagerImpl;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.middle.userservice.UserServiceImpl;
import com.bralevo.middle.waitingmessages.WaitingMessagesManagerImpl;
import com.bralevo.middle.windowsession.WindowSessionManager;
import com.bralevo.middle.windowsession.WindowSessionServiceImpl;
import com.bralevo.nativeclient.prefs.MultiProcessPrefsDB;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.commons.LoginPopupsManager;
import com.bralevo.unified.commons.ToasterMessagesManager;
import com.bralevo.unified.commons.WaitingMessagesManager;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.game.GameTour;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.utils.Duration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class MiddleLayer implements IMiddleLayer {
    /**
     * Schema version given to the default Realm configuration. Realm runs DBMigration when a
     * stored database has a different version, so raising this number needs a matching migration
     * step in DBMigration.
     */
    private static final int DB_SCHEMA_VERSION = 3;

    private static final String LOG_TAG = MiddleLayer.class.getSimpleName();
    private static final String CONFIG_CACHE_NAME = "config";
    /**
     * Emits null after reloadConfig or reloadExternalJson completes. Being a PublishSubject, it
     * gives no replay: a subscriber only sees reloads that finish after it subscribes.
     */
    final PublishSubject<Void> configChangedObservable = PublishSubject.create();
    /**
     * Carries app-level requests to the UI. runGame pushes loginForGame here when a real-money
     * game is asked for while logged out. Events sent with no subscriber are lost.
     */
    private Subject<IMiddleLayer.AppEvent, IMiddleLayer.AppEvent> appEventSubject = PublishSubject.create();
    private final Repository repository;
    private final FileCache fileCache;
    private final FilesLoaderCachingInterceptor cachingInterceptor;
    private final Cookies cookies;
    private final FilesLoader onlineFilesLoader;
    private final FilesLoader offlineFilesLoader;
    private final Settings settings;
    private final Network network;
    private final UrlIdParameterStore urlIdParameterStore;
    private final GetUrls getUrls;
    private final UserService userService;
    private final UmsService umsService;
    private final ContentFilter contentFilter;
    private final UpdateManager updateManager;
    private final Promotions promotions;
    private final InGameLobby inGameLobby;
    private final MoreApps moreApps;
    private final WindowSessionManager windowSessionManager;
    private final WaitingMessagesManager waitingMessagesManager;
    private final ToasterMessageManagerImpl toasterMessagesManager;
    private final GameLayer gameLayer;
    private final ConfigManager configManager;
    private final GamesRepository gamesRepository;
    private final LobbyRepository lobbyRepository;
    private final JsonAdapter jsonAdapter;
    /**
     * Memoised startup chain. Null means configs must be loaded again, which is what
     * needValidation reports. Because the chain ends in cache(), an error is replayed to every
     * later subscriber too, so a failed load stays failed until invalidate or reloadConfig sets
     * this back to null.
     */
    private Completable initialConfigLoadCompletable;
    private final LocationService locationService;
    private final Analytics analytics;
    private final Statistics statistics;
    private final LanguageManager languageManager;
    private final Layouts layouts;
    private final GameAdvisorManager gameAdvisorManager;
    private final Push push;
    private final UrlTemplate urlTemplate;
    private final FingerprintManager fingerprintManager;
    private final MultiDomain multiDomain;
    private final Maintenance maintenance;
    private final DevicePrint devicePrint;
    private final RealityCheck realityCheck;

    private final DynamicErrorManager errorManager;
    private final LoginPopupsManager loginPopupsManager;
    private Application context;
    private BaseReconnectionManager reconnectionManager;
    private final RegulationManagerImpl regulationManager;
    private final SystemSearchManager systemSearchManager;
    /**
     * Makes the entrance and on_app_launch events go out only on the first successful chain build.
     * invalidateOnExit resets it; invalidate does not.
     */
    private boolean isFirstEntrance = true;
    private final Chat chat;
    private final PermissionManager permissionManager;
    private final Lobby lobby;
    /**
     * Holds the last deep link handed in by setDeepLink. Nothing in this class reads it besides
     * getDeepLink.
     */
    private Uri deepLink;
    private final GameTour gameTour;

    /**
     * Construction order matters, because each service takes already-built ones as arguments. A
     * field used before its assignment line would still be null. initRealm runs first so that the
     * default Realm configuration is set before any service is created.
     */
    private MiddleLayer(Application context, Lobby lobby) {
        this.context = context;
        initRealm();
        this.lobby = lobby;

        DownloadManager.init(context);

        permissionManager = new PermissionManagerImpl(context);
        repository = new Repository();
        locationService = new LocationHelper(context);
        fileCache = new FileCacheImpl(context, CONFIG_CACHE_NAME);
        cachingInterceptor = new FilesLoaderCachingInterceptor();
        cookies = new CookiesImpl(context);
        // The online loader attaches the caching interceptor, which records downloaded files.
        // After a successful online load they are written to fileCache, and the offline loader
        // reads the same fileCache as its fallback.
        onlineFilesLoader = new FilesLoaderImpl(fileCache, cookies);
        onlineFilesLoader.addInterceptor(cachingInterceptor);
        offlineFilesLoader = new CacheFilesLoaderImpl(fileCache);
        settings = new SettingsImpl(context, repository);
        analytics = new AnalyticsImpl(context, settings);
        statistics = new StatisticsImpl(settings, analytics);
        languageManager = new LanguageManagerIml(settings);
        network = new NetworkImpl(repository, languageManager, context);
        umsService = new UmsService(network, repository);
        layouts = new LayoutsImpl(settings, repository);
        regulationManager = new RegulationManagerImpl(context, locationService, repository);
        moreApps = new MoreAppsImpl(repository);
        systemSearchManager = new SystemSearchManager(context);
        gameAdvisorManager = new GameAdvisorManagerImpl(repository, umsService);
        push = new PushImpl(lobby);
        // This line passes "this" before the constructor has finished, so any field assigned
        // further down is still null at this point. The same holds for UpdateManagerImpl and
        // RealityCheckImpl below.
        urlTemplate = new UrlTemplateImpl(context, this);
        multiDomain = new MultiDomainImpl(context, repository);
        fingerprintManager = new FingerprintImpl(context);
        urlIdParameterStore = new UrlIdParameterStoreImpl();
        getUrls = new GetUrlsImpl(network, umsService, repository, urlTemplate, multiDomain,
            urlIdParameterStore, new MultiProcessPrefsDB(context));
        updateManager = new UpdateManagerImpl(context, this, lobby);

        // The logout callback reads waitingMessagesManager, which is only assigned a few lines
        // later. The null check covers a logout callback that fires before that assignment.
        userService = new UserServiceImpl(context, network, umsService, cookies, multiDomain, repository, analytics, statistics, getUrls, updateManager, regulationManager, () -> {
            if (MiddleLayer.this.waitingMessagesManager != null) {
                MiddleLayer.this.waitingMessagesManager.onBeforeLogout();
            }
        });

        windowSessionManager = new WindowSessionManager(new WindowSessionServiceImpl(
            network, userService, repository), umsService, lobby);

        waitingMessagesManager = new WaitingMessagesManagerImpl(network, umsService, userService, lobby);

        contentFilter = new ContentFilterImpl(userService, repository);

        gamesRepository = new GamesRepositoryImpl(repository, layouts, contentFilter, multiDomain);
        lobbyRepository = new LobbyRepositoryImpl(repository, gamesRepository);
        // Uses lobby.getCommonDialogs(), which relies on lobby having been assigned at the top of
        // the constructor.
        toasterMessagesManager = new ToasterMessageManagerImpl(network, lobby.getCommonDialogs(), userService,  gamesRepository);

        // The same reconnection manager instance is handed to GameLayerImpl and returned by
        // getReconnectionManager.
        reconnectionManager = new NgmReconnectionManager(context, lobby, network, userService, repository);
        gameLayer = new GameLayerImpl(context, network, userService, repository, gamesRepository, reconnectionManager, multiDomain, analytics);
        devicePrint = new DevicePrintImpl(context);
        promotions = new PromotionsImpl(contentFilter, repository);
        inGameLobby = new InGameLobbyImpl(repository, gamesRepository);
        configManager = new ConfigManager(repository, gamesRepository, layouts, languageManager, multiDomain);
        jsonAdapter = new JsonAdapter(context, getUrls, onlineFilesLoader, repository, gamesRepository,
            GameDownloadInfoProvider.get());
        maintenance = new MaintenanceImpl(getUrls, repository, languageManager, context);

        // The lobby receives the repository only after lobbyRepository and the gamesRepository it
        // wraps both exist.
        lobby.injectRepository(lobbyRepository);

        // distinctUntilChanged drops repeated identical login states, so, for example, two
        // LoggedIn events in a row trigger only one reload.
        userService
            .getLoginEventObservable()
            .map(loginEvent -> loginEvent.loginState)
            .distinctUntilChanged()
            .subscribe((loginState -> {
                // Only the two settled states reload external JSON. Any other login state is
                // ignored, and reloadExternalJson still checks its own feature flag.
                if (loginState == UserService.LoginState.LoggedIn
                    || loginState == UserService.LoginState.LoggedOut) {
                    reloadExternalJson();
                }
            }));

        realityCheck = new RealityCheckImpl(this, lobby);

        errorManager = new DynamicErrorManager(context, repository, lobby);
        loginPopupsManager = new LoginPopupsManagerImpl(umsService, lobby.getCommonDialogs(),
            repository, userService.getNicknameManager());
        chat = new ChatImpl(context, repository, getUrls, userService);

        gameTour = new GameTourIml(gameLayer, lobbyRepository, userService);
    }

    /**
     * Realm.init must come before setDefaultConfiguration, since the configuration builder relies
     * on the initialised Realm context.
     */
    private void initRealm() {
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
            .schemaVersion(DB_SCHEMA_VERSION)
            .migration(new DBMigration())
            .build());
    }

    /**
     * Each call builds a complete new service graph and initialises Realm again.
     */
    public static MiddleLayer create(Application context, Lobby lobby) {
        return new MiddleLayer(context, lobby);
    }

    @Override
    public void runGame(Activity context, Bundle options, GameInfo gameInfo, boolean isRealMode,
        Map<String, String> analyticsParams, GameTourModel gameTour) {
        // A real-mode game with no logged-in user does not start. A loginForGame event is emitted
        // instead, carrying the game, the analytics params and the tour, for a subscriber of
        // getAppEventObservable to handle. Fun mode never needs a login.
        if (isRealMode && !repository.getUserInfo().isLoggedIn()) {
            appEventSubject.onNext(AppEvent.loginForGame(gameInfo, analyticsParams, gameTour));
        } else {
            // A tour takes priority over starting the game directly; the options, gameInfo and
            // analyticsParams are not passed to the tour.
            if (gameTour != null) {
                getGameTour().startGameTour(context, gameTour);
            } else {
                gameLayer.startGame(context, options, gameInfo, isRealMode, analyticsParams);
            }
        }
    }

    @Override
    public void runGame(Activity context, Bundle options, GameInfo gameInfo, boolean isRealMode, Map<String, String> analyticsParams) {
        // Passes a null tour, so this overload always either starts the game directly or asks for
        // a login.
        runGame(context, options, gameInfo, isRealMode, analyticsParams, null);
    }

    @Override
    public GameLayer getGameLayer() {
        return gameLayer;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    @Override
    public PermissionManager getPermissionManager() {
        return permissionManager;
    }

    @Override
    public LobbyRepository getLobbyRepository() {
        return lobbyRepository;
    }

    public Repository getRepository() {
        return repository;
    }

    public GamesRepository getGamesRepository() {
        return gamesRepository;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public UrlIdParameterStore getUrlIdParameterStore() {
        return urlIdParameterStore;
    }

    @Override
    public GetUrls getUrls() {
        return getUrls;
    }

    @Override
    public Promotions getPromotions() {
        return promotions;
    }

    @Override
    public MoreApps getMoreApps() {
        return moreApps;
    }

    @Override
    public GameManagement getGameManagement() {
        // Delegates to the game layer on every call rather than keeping its own reference.
        return gameLayer.getGameManagement();
    }

    @Override
    public BaseReconnectionManager getReconnectionManager() {
        return reconnectionManager;
    }

    @Override
    public UpdateManager getUpdateManager() {
        return updateManager;
    }

    @Override
    public UserService getUserService() {
        return userService;
    }

    @Override
    public UmsService getUmsService() {
        return umsService;
    }

    @Override
    public GameAdvisorManager getGameAdvisorManager() {
        return gameAdvisorManager;
    }

    @Override
    public Cookies getCookies() {
        return cookies;
    }

    @Override
    public Layouts getLayouts() {
        return layouts;
    }

    @Override
    public WaitingMessagesManager getWaitingMessagesManager() {
        return waitingMessagesManager;
    }

    @Override
    public Analytics getAnalytics() {
        return analytics;
    }

    @Override
    public Statistics getStatistics() {
        return statistics;
    }

    @Override
    public Push getPush() {
        return push;
    }

    @Override
    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    @Override
    public WindowSessionManager getWindowSessionManager() {
        return windowSessionManager;
    }

    @Override
    public InGameLobby getInGameLobby() {
        return inGameLobby;
    }

    @Override
    public FingerprintManager getFingerprintManager() {
        return fingerprintManager;
    }

    @Override
    public UrlTemplate getUrlTemplate() {
        return urlTemplate;
    }

    @Override
    public ContentFilter getContentFilter() {
        return contentFilter;
    }

    @Override
    public Maintenance getMaintenance() {
        return maintenance;
    }

    @Override
    public MultiDomain getMultiDomain() {
        return multiDomain;
    }

    @Override
    public DevicePrint getDevicePrint() {
        return devicePrint;
    }

    @Override
    public RealityCheck getRealityCheck() {
        return realityCheck;
    }

    @Override
    public LoginPopupsManager getLoginPopupsManager() {
        return loginPopupsManager;
    }

    @Override
    public LobbyRegulationManager getRegulationManager() {
        return regulationManager;
    }

    @Override
    public Chat getChat() {
        return chat;
    }

    @Override
    public GameTour getGameTour() {
        return gameTour;
    }

    @Override
    public boolean needValidation() {
        // True only while no chain exists. Once loadInitialConfigs has built the chain this
        // returns false, even if the chain has not finished yet or has failed.
        return initialConfigLoadCompletable == null;
    }

    @Override
    public void invalidate() {
        // Logs out and drops the cached chain, so the next loadInitialConfigs runs the whole
        // startup again. isFirstEntrance is kept, so the entrance events are not resent.
        userService.logout();
        initialConfigLoadCompletable = null;
    }

    public void invalidateOnExit() {
        // Also re-arms isFirstEntrance, so the next successful load sends the entrance and
        // on_app_launch events again.
        invalidate();
        isFirstEntrance = true;
    }

    @Override
    public Completable loadInitialConfigs(boolean checkMaintenancePage) {
        // The long chain is built only once per validation cycle. Later calls reuse it through
        // cache() and only run the steps that follow it again. Errors are printed before caching.
        if (initialConfigLoadCompletable == null) {
            // startWith runs initializeInstaller before the CDN domain setup. The whole head of
            // the chain is subscribed on the io scheduler.
            initialConfigLoadCompletable = multiDomain.initializeByCdn()
                .startWith(initializeInstaller())
                .subscribeOn(Schedulers.io())
                .andThen(
                    Single.defer(() ->
                        configManager
                            .loadConfigs(context, onlineFilesLoader)
                            .doOnSubscribe(() -> Duration.start("configuration_download_time"))
                            .doOnSuccess(aVoid -> Duration.end("configuration_download_time"))
                    )
                )
                .doOnSuccess(aVoid -> {
                    // Blocks until the captured files are written to fileCache, then clears the
                    // interceptor so the files do not leak into the next load. This runs only on
                    // the successful online path.
                    cachingInterceptor.writeToCache(fileCache).toBlocking().last();
                    cachingInterceptor.reset();
                })
                .flatMap((aVoid) -> {
                    if (repository.getInstallerConfig() != null) {
                        // runs on every config load, not only on first entrance
                        InstallerMappings.initRepository(repository);
                    }
                    // Passes a null value on so that the next operators still receive an item.
                    return Single.just(null);
                })
                .toObservable()
                .onErrorResumeNext(throwable -> {
                    // Any error raised above, whether from installer setup, domain setup, the
                    // download or the cache write, lands here. The interceptor is cleared first so
                    // partly captured files are not kept.
                    cachingInterceptor.reset();
                    // With a connection the error is passed on as is. Without one, configs are
                    // read from fileCache instead. On this offline path the cache write and the
                    // installer mappings above are skipped.
                    if (AndroidUtils.hasConnection(context)) {
                        return Observable.error(throwable);
                    } else {
                        return configManager.loadConfigs(context, offlineFilesLoader).toObservable();
                    }
                })
                .onErrorResumeNext(throwable -> {
                    // Turns a missing cache file into NoInternetException, keeping the original
                    // text. For example, a first launch with no connection finds nothing cached
                    // and ends here. Any other error passes through unchanged.
                    if (!(throwable instanceof FileCache.NoCachedFileException)) {
                        return Observable.error(throwable);
                    } else {
                        return Observable.error(new Network.NoInternetException(throwable.toString()));
                    }
                })
                .flatMap(aVoid ->
                    Observable.fromCallable(() -> {
                        // Fire-and-forget: this check does not hold up or fail startup, and its
                        // errors are dropped, as are those of updateDomains in the next step.
                        multiDomain.checkInitializationByOgw().onErrorComplete().subscribe();
                        return null;
                    })
                )
                .doOnNext(aVoid ->
                    multiDomain.updateDomains().onErrorComplete().subscribe()
                )
                .flatMap(aVoid ->
                    network.connect(context, repository.getLicenseeEnvironmentConfig().getPort(),
                        multiDomain.processUrl(repository.getLicenseeEnvironmentConfig().getAddress()),
                        repository.getLicenseeEnvironmentConfig().isSslEnabled())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .toObservable()
                )
                .flatMap(aVoid ->
                    Observable.fromCallable(() -> {
                        // analytics.init runs on every chain build, while the two entrance events
                        // go out only once per isFirstEntrance cycle. The download-time event
                        // fills its placeholder, spelled as it stands, with the duration measured
                        // around the online config download.
                        analytics.init(context, this);
                        if (isFirstEntrance) {
                            isFirstEntrance = false;
                            analytics.sendEvent(Events.just("entrance"));
                            analytics.sendEvent(Events.just("on_app_launch"));
                        }
                        analytics.sendEvent(Events.just("configuration_download_time")
                            .withPlaceholder("{configurationDonwloadTime}", String.valueOf(Duration.duration("configuration_download_time"))));
                        // The update check runs on its own subscription; the chain does not wait
                        // for it.
                        updateManager.checkAppWasUpdated().subscribe(aBoolean -> {
                            if (aBoolean) {
                                analytics.sendEvent(Events.just("application_updated"));
                            }
                        });
                        // The game layer is initialised only after configs are loaded and the
                        // network is connected.
                        gameLayer.init(this, lobby);
                        // The system search index is rebuilt with the lobby games only when the
                        // feature config enables it.
                        if (repository.getFeatureConfig().isSystemSearchEnabled()) {
                            systemSearchManager.updateIndex(gamesRepository.getLobbyGames());
                        }
                        userService.initSdks(repository.getSdkConfig());
                        // Reapplies the toaster flag from the freshly loaded feature config on
                        // every chain build.
                        toasterMessagesManager.setEnabled(repository.getFeatureConfig().isToasterMessagesEnabled());
                        return null;
                    }).subscribeOn(Schedulers.io())
                )
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((aVoid) -> {
                        // Runs after the switch to the main thread above, so push init and the
                        // userService subscription both happen on the main thread.
                        return Observable.<Void>fromCallable(new Func0<Void>() {
                            @Override
                            public Void call() {
                                push.init(context, MiddleLayer.this);
                                push.subscribe(userService);
                                return null;
                            }
                        });
                    }
                )
                .flatMap((aVoid) -> {
                        for (SdkInfo sdkInfo : repository.getSdkConfig().getSdks()) {
                            // The SDK name is matched without regard to case. When it matches
                            // Neumob, that SDK's key is used for initialisation on the io
                            // scheduler.
                            if (sdkInfo.getName().equalsIgnoreCase(Analytics.NEUMOB)) {
                                return Observable.fromCallable(new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        Neumob.initialize(context, sdkInfo.getKey());
                                        return null;
                                    }
                                }).subscribeOn(Schedulers.io());
                            }
                        }
                        // Device print receives the whole SDK config, not a single entry.
                        devicePrint.init(repository.getSdkConfig());
                        return Observable.just(null);
                    }
                )
                .observeOn(Schedulers.io())
                .flatMap(aVoid ->
                    regulationManager
                        .validateCounty()
                        .subscribeOn(AndroidSchedulers.mainThread())
                )
                .flatMap(success -> {
                    // Loading predefined URLs is the last step of the cached part. Whatever
                    // happens after this point runs again on every loadInitialConfigs call.
                    return getUrls.loadPredefinedUrls().toObservable();
                })
                .doOnError(ThrowableExtension::printStackTrace)
                .cache()
                .toCompletable();
        }

        // These steps follow the cached chain on every call, even when the chain has already
        // completed. The deferred steps are built at subscription time. checkImagesCache and
        // handleErrors are called at once, when loadInitialConfigs itself is called, and only
        // their Completables wait. The maintenance check runs only when checkMaintenancePage is
        // true.
        return initialConfigLoadCompletable
            .andThen(Completable.defer(() -> checkMaintenancePage ? maintenance.checkIsHappening() : Completable.complete()))
            .andThen(Completable.defer(() -> updateManager.checkAppVersion().subscribeOn(Schedulers.io())))
            .andThen(updateManager.checkImagesCache())
            .andThen(Completable.defer(() -> jsonAdapter.processJson(onlineFilesLoader)))
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(errorManager.handleErrors());
    }

    @Override
    public Completable reloadConfig() {
        // Unlike invalidate, this does not log out. It forces a full reload with the maintenance
        // check and emits on configChangedObservable once that reload completes.
        initialConfigLoadCompletable = null;
        return loadInitialConfigs(true)
            .doOnCompleted(() -> configChangedObservable.onNext(null));
    }

    /**
     * Reads the environment config from the config server again, into the repository.
     */
    public Completable reloadEnvironmentConfig() {
        // Loads only the environment config on io. It leaves the cached startup chain alone and
        // does not emit a config-changed signal.
        return configManager.loadEnvironmentConfig(context, onlineFilesLoader).toCompletable().subscribeOn(Schedulers.io());
    }

    @Override
    public void reloadExternalJson() {
        // Does nothing unless external config is enabled. On success, listeners receive a
        // config-changed signal after errorManager has handled errors. Failures are only printed,
        // not passed to the caller.
        if (repository.getFeatureConfig().isExternalConfigEnabled()) {
            jsonAdapter.processJson(onlineFilesLoader)
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(errorManager.handleErrors())
                .subscribe(
                    () -> configChangedObservable.onNext(null),
                    ThrowableExtension::printStackTrace);
        }
    }

    @Override
    public Observable<Void> getConfigChangedObservable() {
        return configChangedObservable;
    }

    @Override
    public Observable<AppEvent> getAppEventObservable() {
        return appEventSubject;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Acts only once a regulation config is loaded and the language manager has its
        // repository. For example, if the device switches to "de" while I18N still reports "en",
        // the codes differ ignoring case and invalidate logs out and forces a reload. Matching
        // codes change nothing.
        RegulationConfig regulationConfig = repository.getRegulationConfig();
        if (regulationConfig != null && languageManager.hasRepository()) {
            String newLangCode = languageManager.getLocalizedLanguage(context).getIsoCode();
            if (!newLangCode.equalsIgnoreCase(I18N.get().getCurrentLocale())) {
                invalidate();
            }
        }
    }

    /**
     * Tries to init repository with data from external filesystem.
     */
    @NonNull
    private Completable initializeInstaller() {
        // fromAction defers the work to subscription time, inside the startup chain. Once an
        // installer config is in the repository, external storage is not read again.
        return Completable
            .fromAction(() -> {
                if (repository.getInstallerConfig() == null) {
                    InstallerConfig.tryToInitFromExternalStorage(context, repository);
                }
            });
    }

    @Override
    public DynamicErrorManager getErrorManager() {
        return errorManager;
    }

    public void setDeepLink(Uri deepLinkEvent) {
        // The URI is only stored here; it is not parsed or acted on.
        deepLink = deepLinkEvent;
    }

    public Uri getDeepLink() {
        return deepLink;
    }

    @Override
    public Lobby getLobby() {
        return lobby;
    }

    @Override
    public ToasterMessagesManager getToasterMessagesManager() {
        return toasterMessagesManager;
    }
}
