/*
 * Checks that JsonAdapter adds games from an external JSON to the games repository only when the
 * feature config turns that on. The test starts a local HTTP server with the WebFiles content and
 * a GameServer whose web base points at it. It then connects the network, loads the predefined
 * URLs and builds JsonAdapter on them. Finally it runs processJson twice: first with
 * external_config_enabled false, expecting no lobby games, then with it true, expecting the slots
 * category and the live roulette game.
 */
package com.bralevo.middle.configmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bralevo.game.download.GameDownloadInfoProvider;
import com.bralevo.middle.cookie.CookiesImpl;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.data.games.GamesRepositoryImpl;
import com.bralevo.middle.frontend.multidomain.MultiDomainImpl;
import com.bralevo.middle.geturls.GetUrlsImpl;
import com.bralevo.middle.geturls.UrlIdParameterStoreImpl;
import com.bralevo.middle.model.config.FeatureConfig;
import com.bralevo.middle.network.NetworkImpl;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.nativeclient.prefs.MultiProcessPrefsDB;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.GameServer;
import standin.WebFiles;

/**
 * The external JSON at the URL the game-server stand-in gives, served by the web stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonAdapterTest {
    private GameServer server;
    private HttpServer web;

    /**
     * Runs after the test; the game server is stopped first, then the HTTP server with zero
     * seconds allowed for open exchanges.
     */
    @After
    public void stop() throws Exception {
        server.stop();
        web.stop(0);
    }

    @Test
    public void theExternalGamesStandInTheLobbyOnlyWhenTheFeatureIsOn() throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read back from getAddress
        // when the web base is built.
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        WebFiles.register(web);
        web.start();
        server = GameServer.start(0);
        // Points the game server at the HTTP server, so the web URLs it hands out reach the files
        // WebFiles registered under /web.
        server.setWebBase("http://127.0.0.1:" + web.getAddress().getPort() + "/web");
        Application context = RuntimeEnvironment.getApplication();
        Repository repository = new Repository();
        NetworkImpl network = new NetworkImpl(repository, null, context);
        // Blocks until the connect result arrives, so the URL loading below runs on a connected
        // network.
        network.connect(context, server.getPort(), "127.0.0.1", false).toBlocking().value();
        MultiDomainImpl multiDomain = new MultiDomainImpl(context, repository);
        GetUrlsImpl getUrls = new GetUrlsImpl(network, new UmsService(network, repository), repository, url -> url,
                multiDomain, new UrlIdParameterStoreImpl(), new MultiProcessPrefsDB(context));
        // await blocks until the predefined URLs have loaded, before JsonAdapter is built with
        // getUrls.
        getUrls.loadPredefinedUrls().await();
        FilesLoader filesLoader = new FilesLoaderImpl(new FileCacheImpl(context, "config"), new CookiesImpl(context));
        GamesRepository gamesRepository = new GamesRepositoryImpl(repository, null, null, multiDomain);
        JsonAdapter jsonAdapter = new JsonAdapter(context, getUrls, filesLoader, repository, gamesRepository,
                GameDownloadInfoProvider.get());

        // With the feature off, processJson must still complete but must leave the lobby without
        // games.
        repository.setFeatureConfig(new Gson().fromJson("{\"external_config_enabled\": false}", FeatureConfig.class));
        jsonAdapter.processJson(filesLoader).await();
        assertTrue(gamesRepository.getLobbyGames().isEmpty());

        repository.setFeatureConfig(new Gson().fromJson("{\"external_config_enabled\": true}", FeatureConfig.class));
        jsonAdapter.processJson(filesLoader).await();
        List<String> slots = new ArrayList<>();
        for (LobbyGameInfo game : gamesRepository.getLobbyGames(gamesRepository.getCategory("slots"))) {
            slots.add(game.getId());
        }
        // The expected list is ordered, so the ids must come back in this order for the slots
        // category.
        assertEquals(Arrays.asList("dragon_spins", "fruit_fiesta"), slots);
        // The external JSON must give live_roulette engine type 4.
        assertEquals(4, gamesRepository.getLobbyGame("live_roulette").getEngineType());
    }
}
