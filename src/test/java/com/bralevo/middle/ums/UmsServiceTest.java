package com.bralevo.middle.ums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.language.LanguageManagerIml;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.network.NetworkImpl;
import com.bralevo.middle.settings.SettingsImpl;
import com.bralevo.middle.userservice.login.TermsAndConditionsException;
import com.bralevo.unified.commons.model.LoginCredentials;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static LoginCredentials credentials(String loginName, String password) {
        LoginCredentials credentials = new LoginCredentials();
        credentials.setLoginName(loginName);
        credentials.setPassword(password);
        return credentials;
    }

    @Test
    public void loginAndPlayerInfoReachTheServerAndARefusalReachesTheCallerAsItsText() {
        assertEquals("Invalid user name or password", umsService.loginWithPassword(credentials("alice", "wrong")).get().getMessage());

        LoginCredentials alice = credentials("ALICE", "alice-pass");
        umsService.loginWithPassword(alice).andThen(umsService.getAuthToken(alice)).await();
        assertEquals("alice", alice.getUserName());
        assertNotNull(alice.getCasinoAuthToken());
        assertEquals("standin", umsService.updatePlayerInfo().toBlocking().first().advertiser);
    }

    @Test
    public void withoutPasswordTheExternalTokenLogsIn() {
        LoginCredentials alice = credentials("alice", null);
        alice.setExternalToken("wrong");
        assertEquals("Invalid external token", umsService.loginWithPassword(alice).get().getMessage());
        alice.setExternalToken("alice-external-token");
        umsService.loginWithPassword(alice).await();
        assertEquals("alice", alice.getUserName());
    }

    @Test
    public void termsToAcceptStopTheLoginUntilAccepted() {
        LoginCredentials carol = credentials("carol", "carol-pass");
        Throwable terms = umsService.loginWithPassword(carol).get();
        assertTrue(terms instanceof TermsAndConditionsException);
        assertEquals("http://127.0.0.1:18080/web/terms/tc-2", ((TermsAndConditionsException) terms).getUrl());

        umsService.acceptTermsAndConditions(carol, ((TermsAndConditionsException) terms).getVersionReference())
                .andThen(umsService.getAuthToken(carol)).await();
        assertNotNull(carol.getCasinoAuthToken());
    }

    @Test
    public void aCallWithoutConnectionEndsAsUmsNoConnection() {
        Application context = RuntimeEnvironment.getApplication();
        Repository repository = new Repository();
        UmsService unconnected = new UmsService(new NetworkImpl(repository, null, context), repository);
        assertTrue(unconnected.logout().get() instanceof UmsNoConnectionException);
    }
}
