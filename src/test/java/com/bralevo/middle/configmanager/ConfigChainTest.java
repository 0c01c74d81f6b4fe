/*
 * Robolectric tests of the config half of the start chain. buildAsMiddleLayerDoes wires the same
 * implementation classes by hand, and they load from the local server at CONFIG_URL. loadOnline
 * runs domain setup, config loading and the cache write in that order. The tests then read the
 * Repository, the games and lobby repositories, I18N, promotions and the file cache. The user
 * service is a proxy fed by the userStates subject, so a test switches between logged out and
 * logged in by pushing a new UserState, and the content filter and promotions follow.
 */
package com.bralevo.middle.configmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.bralevo.middle.cookie.CookiesImpl;
import com.bralevo.middle.data.LobbyRepositoryImpl;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.content.ContentFilter;
import com.bralevo.middle.data.content.ContentFilterImpl;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.data.games.GamesRepositoryImpl;
import com.bralevo.middle.frontend.multidomain.MultiDomain;
import com.bralevo.middle.frontend.multidomain.MultiDomainImpl;
import com.bralevo.middle.language.LanguageManagerIml;
import com.bralevo.middle.layouts.Layouts;
import com.bralevo.middle.layouts.LayoutsImpl;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.lobby.model.promotions.BannerInfo;
import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;
import com.bralevo.middle.model.config.InstallerConfig;
import com.bralevo.middle.model.config.InstallerMappings;
import com.bralevo.middle.model.config.lobby.CategoriesSection;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.NavigationSection;
import com.bralevo.middle.model.config.lobby.OpenedCategorySection;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.promotions.Promotions;
import com.bralevo.middle.promotions.PromotionsImpl;
import com.bralevo.middle.settings.Settings;
import com.bralevo.middle.settings.SettingsImpl;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.commons.model.UserState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Completable;
import rx.subjects.BehaviorSubject;
import standin.StandInServer;

/**
 * The config half of the start chain, built as MiddleLayer builds it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigChainTest {
    private static final String CONFIG_URL = "http://127.0.0.1:18080/config/";
    /**
     * The two states the proxy user service reports; they differ in the first flag, the user name
     * and the fourth string, and tests move between them through userStates.
     */
    private static final UserState LOGGED_OUT = new UserState(false, false, null, "", Collections.<String, String>emptyMap());
    private static final UserState LOGGED_IN = new UserState(true, false, "ann", "10.00", Collections.<String, String>emptyMap());

    /**
     * Starts at LOGGED_OUT so getUserState has a value before any push; a BehaviorSubject replays
     * the latest state to each new subscriber.
     */
    private final BehaviorSubject<UserState> userStates = BehaviorSubject.create(LOGGED_OUT);
    private Application context;
    private Settings settings;
    private Repository repository;
    private FileCache fileCache;
    private FilesLoaderCachingInterceptor cachingInterceptor;
    private FilesLoader onlineFilesLoader;
    private MultiDomain multiDomain;
    private ContentFilter contentFilter;
    private GamesRepository gamesRepository;
    private LobbyRepository lobbyRepository;
    private ConfigManager configManager;
    private Promotions promotions;

    /**
     * The server starts once for the class, while each test still rebuilds every component in
     * buildAsMiddleLayerDoes.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void buildAsMiddleLayerDoes() {
        context = RuntimeEnvironment.getApplication();
        repository = new Repository();
        settings = new SettingsImpl(context, repository);
        fileCache = new FileCacheImpl(context, "config");
        // The interceptor is attached to the online loader, and its contents reach fileCache only
        // through loadOnline's writeToCache step.
        cachingInterceptor = new FilesLoaderCachingInterceptor();
        onlineFilesLoader = new FilesLoaderImpl(fileCache, new CookiesImpl(context));
        onlineFilesLoader.addInterceptor(cachingInterceptor);
        multiDomain = new MultiDomainImpl(context, repository);
        // getUserState returns the subject's current value and every other method returns the
        // subject itself, so only methods whose return type the subject fits may be called; any
        // other throws ClassCastException.
        UserService userService = (UserService) Proxy.newProxyInstance(UserService.class.getClassLoader(),
                new Class<?>[]{UserService.class},
                (proxy, method, args) -> method.getName().equals("getUserState") ? userStates.getValue() : userStates);
        // The content filter, layouts, both repositories, promotions and ConfigManager share one
        // Repository, so anything ConfigManager loads is visible through all of them.
        contentFilter = new ContentFilterImpl(userService, repository);
        Layouts layouts = new LayoutsImpl(settings, repository);
        gamesRepository = new GamesRepositoryImpl(repository, layouts, contentFilter, multiDomain);
        lobbyRepository = new LobbyRepositoryImpl(repository, gamesRepository);
        promotions = new PromotionsImpl(contentFilter, repository);
        configManager = new ConfigManager(repository, gamesRepository, layouts, new LanguageManagerIml(settings), multiDomain);
    }

    /** MiddleLayer.loadInitialConfigs up to the network connect, online. */
    private void loadOnline() {
        // Each step blocks until it is done, so the next one starts on finished state.
        multiDomain.initializeByCdn().await();
        configManager.loadConfigs(context, onlineFilesLoader).toBlocking().value();
        // last() blocks until the write has emitted its final item.
        cachingInterceptor.writeToCache(fileCache).toBlocking().last();
        // Emptying the interceptor after the write leaves it ready for another load.
        cachingInterceptor.reset();
    }

    /**
     * Section ids in order, so a whole layout can be compared in one assertion.
     */
    private static List<String> ids(List<? extends Section> sections) {
        List<String> ids = new ArrayList<>();
        for (Section section : sections) {
            ids.add(section.getId());
        }
        return ids;
    }

    /**
     * Ids of each page promotion's underlying promotion, in list order.
     */
    private static List<String> promotionIds(List<PagePromotionInfo> infos) {
        List<String> ids = new ArrayList<>();
        for (PagePromotionInfo info : infos) {
            ids.add(info.getPromotion().getId());
        }
        return ids;
    }

    @Test
    public void onlineLoadFillsTheRepositoriesAndTheCache() throws Exception {
        loadOnline();

        // The licensee address and port come from the environment config that was just loaded.
        assertEquals("127.0.0.1", repository.getLicenseeEnvironmentConfig().getAddress());
        assertEquals(18081, repository.getLicenseeEnvironmentConfig().getPort());
        assertTrue(repository.getFeatureConfig().isOfflineModeEnabled());
        assertFalse(repository.getFeatureConfig().isExternalConfigEnabled());
        assertEquals("lobby-analytics-key", repository.getSdkConfig().getSdks().get(0).getKey());
        // Eight lobby games in total; the table category yields the three names in exactly the
        // order asserted.
        assertEquals(8, gamesRepository.getLobbyGames().size());
        List<String> tableGames = new ArrayList<>();
        for (LobbyGameInfo game : gamesRepository.getLobbyGames(gamesRepository.getCategory("table"))) {
            tableGames.add(game.getName());
        }
        assertEquals(Arrays.asList("Royal Roulette", "Classic Blackjack", "Baccarat Deluxe"), tableGames);
        List<Section> main = lobbyRepository.getContent().getSections();
        // Positions follow the default lobby layout: index 2 is the categories menu and index 3
        // the opened category grid that uses the game_tile tile.
        assertTrue(main.get(2) instanceof CategoriesSection);
        assertEquals("game_tile", ((OpenedCategorySection) main.get(3)).getTileId());
        assertTrue(lobbyRepository.getContent().fixedCategoriesBar());
        assertEquals("#1B1E27", lobbyRepository.getStyles().getConfigStyle("top_bar").getViewColor());
        assertEquals("OK", I18N.get("LOBBY_POPUP_OK"));
        assertEquals("en", I18N.get().getCurrentLocale());
        // Cache keys are full URLs under CONFIG_URL, including nested paths such as
        // layouts/default/lobby.json.
        assertTrue(fileCache.get(CONFIG_URL + "features.json").contains("offline_mode_enabled"));
        assertTrue(fileCache.get(CONFIG_URL + "layouts/default/lobby.json").contains("grid_layout_2"));
    }

    @Test
    public void aDomainThatDoesNotAnswerIsPassedOverAndTheListUpdates() {
        loadOnline();
        // Stores the domain list that the front end sent; a fresh MultiDomainImpl on the same
        // context starts from it.
        multiDomain.updateDomains().await();

        // The next start probes the list the front end sent: 127.0.0.2 refuses, localhost answers.
        MultiDomain nextStart = new MultiDomainImpl(context, repository);
        nextStart.initializeByCdn().await();
        assertEquals("http://localhost:18080/config/games.json", nextStart.processUrl(CONFIG_URL + "games.json"));
        // A bare host is rewritten too: the loaded licensee address becomes localhost.
        assertEquals("localhost", nextStart.processUrl(repository.getLicenseeEnvironmentConfig().getAddress()));
        assertTrue(nextStart.enabled());
    }

    @Test
    public void theInstallersDomainsAndCasinoApplyFromTheFirstStart() throws Exception {
        // The installer file is in place before the chain starts, as on a first start.
        try (Writer writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), "installer_config.json"))) {
            writer.write("{\"data\": {\"domainsList\": \"127.0.0.2;localhost\", \"casinoName\": \"bralevo_it\"}}");
        }
        // As in MiddleLayer.loadInitialConfigs: the installer file is read when the chain runs.
        multiDomain.initializeByCdn()
                .startWith(Completable.fromAction(() -> InstallerConfig.tryToInitFromExternalStorage(context, repository)))
                .await();
        assertEquals("localhost", multiDomain.processUrl("127.0.0.1"));

        configManager.loadConfigs(context, onlineFilesLoader).toBlocking().value();
        // Run after loadConfigs; afterwards the casino name is bralevo_it from the installer file.
        InstallerMappings.initRepository(repository);
        assertEquals("bralevo_it", repository.getLicenseeEnvironmentConfig().getCasinoName());
    }

    @Test
    public void whenNoDomainAnswersTheBuiltInDefaultIsUsedUntilACheckFindsOne() {
        context.getSharedPreferences("multi_domain", Context.MODE_PRIVATE).edit().putString("storedList", "127.0.0.2").commit();
        multiDomain.initializeByCdn().await();
        // With no answering domain, processUrl maps the stored domain's URL back to the built-in
        // CONFIG_URL.
        assertEquals(CONFIG_URL, multiDomain.processUrl("http://127.0.0.2:18080/config/"));

        context.getSharedPreferences("multi_domain", Context.MODE_PRIVATE).edit().putString("storedList", "localhost").commit();
        // checkInitializationByCdn probes again with the new stored list and switches to localhost
        // once it answers.
        multiDomain.checkInitializationByCdn().await();
        assertEquals("http://localhost:18080/config/", multiDomain.processUrl(CONFIG_URL));
    }

    @Test
    public void sectionsFollowTheUserStateAndScreenStylesFallBackToShared() {
        loadOnline();
        List<List<Section>> shown = new ArrayList<>();
        // One emission per user state: the first is for LOGGED_OUT, and the second follows the
        // switch on the next line.
        contentFilter.filter(lobbyRepository.getContent().getSections()).subscribe(shown::add);
        userStates.onNext(LOGGED_IN);
        // Logged out shows promotion_1; logged in drops it and adds more_apps before game_tour,
        // and the other sections keep their order.
        assertEquals(Arrays.asList("search", "promotion_1", "categories_menu_layout_1", "grid_layout_2", "game_tour"), ids(shown.get(0)));
        assertEquals(Arrays.asList("search", "categories_menu_layout_1", "grid_layout_2", "more_apps", "game_tour"), ids(shown.get(1)));
        // copy of a navigation entry keeps its NavigationSection type.
        assertTrue(lobbyRepository.getContent().getNavigation().get(0).copy() instanceof NavigationSection);

        LobbyCommonStyles commonStyles = lobbyRepository.getCommonStyles();
        Style loginButton = commonStyles.getConfigStyle("home").getContentStyle("login_button");
        // The login_button values that home's own style lacks fall back to the shared style; the
        // test name states this, and the exact values are asserted here.
        assertEquals("#2E8B57", loginButton.getButtonColor());
        assertEquals("#12141B", loginButton.getButtonFontColor());
        assertEquals(14, loginButton.getButtonFontSize());
        assertEquals("#FFFFFF", commonStyles.getConfigStyle("home").getContentStyle("title").getLabelColor());
        assertEquals("game_tile", commonStyles.getConfigStyle("home").getProperties().getGameTileStyle());
        // chat resolves to the very object returned for shared, not an equal copy.
        assertSame(commonStyles.getConfigStyle("shared"), commonStyles.getConfigStyle("chat"));
    }

    @Test
    public void promotionsFollowTheUserState() {
        loadOnline();
        // Logged out: welcome_bonus, then free_spins; weekly_cashback is hidden.
        assertEquals(Arrays.asList("welcome_bonus", "free_spins"), promotionIds(promotions.getPagePromotions().toBlocking().first()));
        try {
            // The page key is weekly-cashback while the id is weekly_cashback; for a logged-out
            // user the observable is empty, and first() throws NoSuchElementException.
            promotions.getPagePromotion("weekly-cashback").toBlocking().first();
            fail("a logged-in promotion was shown to a logged-out user");
        } catch (NoSuchElementException expected) {
        }

        userStates.onNext(LOGGED_IN);
        // After logging in, weekly_cashback takes welcome_bonus's place at the front.
        assertEquals(Arrays.asList("weekly_cashback", "free_spins"), promotionIds(promotions.getPagePromotions().toBlocking().first()));
        PagePromotionInfo cashback = promotions.getPagePromotion("weekly-cashback").toBlocking().first();
        assertEquals("list", cashback.getViewType());
        assertTrue(cashback.getContentStyle().getImageUrl().endsWith("weekly_cashback.png"));
        // Promotions for banner section promotion_1: only free_spins, with the banner style's own
        // view colour.
        List<BannerInfo> banner = promotions.getBannerPromotions("promotion_1").toBlocking().first();
        assertEquals(1, banner.size());
        assertEquals("free_spins", banner.get(0).getPromotion().getId());
        assertEquals("#232734", banner.get(0).getBannerStyle().getViewColor());
    }
}
