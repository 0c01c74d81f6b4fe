/*
 * Checks that UmsService calls end with UmsNoConnectionException when there is no connection. This
 * holds for a network that never connected and for one that closed after connecting. Setup starts
 * a GameServer on a free port, sets a casino name in the repository and connects a NetworkImpl to
 * it.
 */
package com.bralevo.middle.ums;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.language.LanguageManagerIml;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.network.NetworkImpl;
import com.bralevo.middle.settings.SettingsImpl;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import standin.GameServer;

/**
 * UMS calls as the user service makes them, against the game-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UmsServiceTest {
    private GameServer server;
    private Network network;
    private UmsService umsService;

    @Before
    public void connect() throws Exception {
        server = GameServer.start(0);
        Application context = RuntimeEnvironment.getApplication();
        Repository repository = new Repository();
        repository.setLicenseeEnvironmentConfig(new Gson().fromJson("{\"casino_name\": \"bralevo\"}", LicenseeEnvironmentConfig.class));
        network = new NetworkImpl(repository, new LanguageManagerIml(new SettingsImpl(context, repository)), context);
        umsService = new UmsService(network, repository);
        network.connect(context, server.getPort(), "127.0.0.1", false).toBlocking().value();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void aCallWithoutConnectionEndsAsUmsNoConnection() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Repository repository = new Repository();
        // This second network is never connected and gets a null language manager; the logout
        // result is the exception object itself, not a thrown one.
        UmsService unconnected = new UmsService(new NetworkImpl(repository, null, context), repository);
        assertTrue(unconnected.logout().get() instanceof UmsNoConnectionException);

        network.getNetworkManager().close();
        // Waits up to 30 seconds for the disconnect to be signalled, so the logout below runs only
        // after the close has taken effect.
        network.getNetworkManager().getDisconnectObservable().timeout(30, TimeUnit.SECONDS).toBlocking().first();
        assertTrue(umsService.logout().get(30, TimeUnit.SECONDS) instanceof UmsNoConnectionException);
    }
}
