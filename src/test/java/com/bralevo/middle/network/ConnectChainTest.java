/*
 * Tests NetworkImpl as it is wired for the start sequence: multi-domain set up from the CDN,
 * configs loaded through ConfigManager, then a connect to the environment's address and port. The
 * @Before setup gives each test a fresh Repository and Network. The server that StandInServer
 * starts once supplies the config and the game server, while the last test starts its own
 * GameServer. The tests cover a good connect against a refused one, the offline check, loading
 * predefined URLs with per-id parameters, and which disconnects get reported.
 */
package com.bralevo.middle.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bralevo.middle.configmanager.ConfigManager;
import com.bralevo.middle.configmanager.FileCacheImpl;
import com.bralevo.middle.configmanager.FilesLoaderImpl;
import com.bralevo.middle.cookie.CookiesImpl;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesRepositoryImpl;
import com.bralevo.middle.frontend.multidomain.MultiDomain;
import com.bralevo.middle.frontend.multidomain.MultiDomainImpl;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.geturls.GetUrlsImpl;
import com.bralevo.middle.geturls.UrlIdParameterStore;
import com.bralevo.middle.geturls.UrlIdParameterStoreImpl;
import com.bralevo.middle.language.LanguageManager;
import com.bralevo.middle.language.LanguageManagerIml;
import com.bralevo.middle.layouts.LayoutsImpl;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.settings.SettingsImpl;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.nativeclient.prefs.MultiProcessPrefsDB;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.network.NCNetworkManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.GameServer;
import standin.StandInServer;

/**
 * The network half of the start chain, built as MiddleLayer builds it: the config from the
 * stand-in, the connect to its game server, then the predefined URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectChainTest {
    private Application context;
    private Repository repository;
    private MultiDomain multiDomain;
    private Network network;
    private UmsService umsService;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void loadConfigsAsMiddleLayerDoes() {
        context = RuntimeEnvironment.getApplication();
        repository = new Repository();
        SettingsImpl settings = new SettingsImpl(context, repository);
        LanguageManager languageManager = new LanguageManagerIml(settings);
        LayoutsImpl layouts = new LayoutsImpl(settings, repository);
        multiDomain = new MultiDomainImpl(context, repository);
        network = new NetworkImpl(repository, languageManager, context);
        umsService = new UmsService(network, repository);
        // The CDN setup is awaited before the configs load, in the same order as the start chain
        // under test.
        multiDomain.initializeByCdn().await();
        new ConfigManager(repository, new GamesRepositoryImpl(repository, layouts, null, multiDomain), layouts,
                languageManager, multiDomain)
                .loadConfigs(context, new FilesLoaderImpl(new FileCacheImpl(context, "config"), new CookiesImpl(context)))
                .toBlocking().value();
    }

    private void connectAsMiddleLayerDoes() {
        // Reads address, port and SSL flag from the loaded licensee environment; the address goes
        // through processUrl before connecting.
        LicenseeEnvironmentConfig env = repository.getLicenseeEnvironmentConfig();
        network.connect(context, env.getPort(), multiDomain.processUrl(env.getAddress()), env.isSslEnabled())
                .toBlocking().value();
    }

    @Test
    public void connectsToTheEnvironmentsGameServerAndARefusalEndsAsIOException() throws Exception {
        List<Void> connects = new ArrayList<>();
        // Counts connect events; the refused attempt below must not add one.
        network.getConnectEventObservable().subscribe(connects::add);

        connectAsMiddleLayerDoes();
        assertEquals(1, connects.size());
        NCNetworkManager connected = network.getNetworkManager();

        int closedPort;
        // Binds a free port and closes it at once, so a connect to that port is most likely
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // materialize turns the error into a notification, so the throwable can be read without
        // the blocking call throwing.
        Throwable refused = network.connect(context, closedPort, "127.0.0.1", false)
                .toObservable().materialize().toBlocking().first().getThrowable();
        assertTrue(refused instanceof IOException);
        assertEquals(1, connects.size());
        // The manager from the first connect stays in place after the failed attempt.
        assertSame(connected, network.getNetworkManager());
    }

    @Test
    public void anOfflineDeviceFailsTheConnectionCheck() {
        // With no active network info, ConnectivityManager reports the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Throwable offline = network.checkNetworkConnection().toObservable().materialize().toBlocking().first().getThrowable();
        // The check must fail with NoInternetException rather than complete.
        assertTrue(offline instanceof Network.NoInternetException);
    }

    @Test
    public void predefinedUrlsLoadFromTheServerAndAreReadById() {
        connectAsMiddleLayerDoes();
        UrlIdParameterStore parameters = new UrlIdParameterStoreImpl();
        // The URL processor inserts /en/ after /web/, so a returned .../web/login_multi reads back
        // as .../web/en/login_multi.
        GetUrls getUrls = new GetUrlsImpl(network, umsService, repository, url -> url.replace("/web/", "/web/en/"),
                multiDomain, parameters, new MultiProcessPrefsDB(context));
        // Parameters stored for the registration id are added as a query string, giving
        // ?af_sub1=spring on that URL only.
        parameters.addUrlIdParameters(UrlType.REGISTRATION.id(), Collections.singletonMap("af_sub1", "spring"));

        getUrls.loadPredefinedUrls().await();

        assertEquals("http://127.0.0.1:18080/web/en/login_multi", getUrls.getUrlFromCache(UrlType.LOGIN.id()));
        assertEquals("http://127.0.0.1:18080/web/en/registration_multi?af_sub1=spring",
                getUrls.getUrlFromCache(UrlType.REGISTRATION.id()));
        // An id with no URL gives an empty string, not null.
        assertEquals("", getUrls.getUrlFromCache("unknown"));
    }

    @Test
    public void onlyALostConnectionIsReportedNotAReplacedOne() throws Exception {
        GameServer server = GameServer.start(0);
        BlockingQueue<Boolean> losses = new LinkedBlockingQueue<>();
        List<Void> reSubscribes = new ArrayList<>();
        network.getDisconnectEventObservable().subscribe(aVoid -> losses.add(true));
        network.getReSubscribeEventObservable().subscribe(reSubscribes::add);
        network.connect(context, server.getPort(), "127.0.0.1", false).toBlocking().value();

        // A forced reconnect counts as one resubscribe and must report no loss within 300 ms,
        // because the old connection was replaced rather than lost.
        network.forceReconnect().toBlocking().value();
        assertEquals(1, reSubscribes.size());
        assertNull(losses.poll(300, TimeUnit.MILLISECONDS));

        // Stopping the server drops the connection, and that loss must reach the disconnect
        // observable within five seconds.
        server.stop();
        assertTrue(losses.poll(5, TimeUnit.SECONDS) != null);
    }
}
