/*
 * Tests Pas against the StandInServer, whose PAS listens at port 18080 and whose game server at
 * GAME_PORT. The server is started once for the whole class. Before each test a new repository,
 * network connection, UmsService and Pas are built. The Pas calls return results whose get() gives
 * the error or null on success, and whose await() blocks until done. The tests chain login, token,
 * terms, password-change and logout calls, and check the error messages and token fields left in
 * the credentials.
 */
package com.bralevo.middle.userservice.pas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bralevo.middle.cookie.CookiesImpl;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.frontend.multidomain.MultiDomainImpl;
import com.bralevo.middle.language.LanguageManagerIml;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.network.NetworkImpl;
import com.bralevo.middle.settings.SettingsImpl;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.userservice.CredentialPolicy;
import com.bralevo.middle.userservice.login.ChangePasswordException;
import com.bralevo.middle.userservice.login.TermsAndConditionsException;
import com.bralevo.unified.commons.model.LoginCredentials;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The PAS logins and tokens as the user service chains them, against the stand-in's PAS and its
 * game server: the PAS tokens must log the player in there.
 */
@RunWith(RobolectricTestRunner.class)
public class PasTest {
    private Repository repository;
    private Pas pas;
    private UmsService umsService;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void connect() {
        Application context = RuntimeEnvironment.getApplication();
        repository = new Repository();
        repository.setLicenseeEnvironmentConfig(new Gson().fromJson("{\"casino_name\": \"bralevo\", \"pass_enabled\": true,"
                + " \"pas_url\": \"http://127.0.0.1:18080/pas\"}", LicenseeEnvironmentConfig.class));
        Network network = new NetworkImpl(repository, new LanguageManagerIml(new SettingsImpl(context, repository)), context);
        network.connect(context, StandInServer.GAME_PORT, "127.0.0.1", false).toBlocking().value();
        umsService = new UmsService(network, repository);
        pas = new Pas(new CookiesImpl(context), network.getNetworkConfiguration(), new MultiDomainImpl(context, repository),
                repository, new CredentialPolicy());
    }

    /**
     * Sets the name on the repository's credentials and returns them; tokens filled in by
     * getAuthTokens are read back through a later call, as the terms test does.
     */
    private LoginCredentials credentials(String loginName) {
        LoginCredentials credentials = repository.getUserInfo().getLoginCredentials();
        credentials.setLoginName(loginName);
        return credentials;
    }

    @Test
    public void theTypedNameLogsInAndItsTokensLogIntoTheGameServerUntilLogout() {
        // The typed name keeps its spaces and capital letter for the PAS login.
        LoginCredentials alice = credentials(" Alice ");
        pas.login(" Alice ", "alice-pass", null).andThen(pas.getAuthTokens(alice)).await();
        assertNotNull(alice.getCasinoAuthToken());
        // The name is set to plain "alice" before the game-server login with the PAS tokens, which
        // then reports "alice" as the user name.
        alice.setLoginName("alice");
        umsService.loginWithTempToken(alice).await();
        assertEquals("alice", alice.getUserName());
        assertNotNull(pas.getCashierTempToken().toBlocking().value());

        pas.logout().await();
        // After logout, the live token call fails with "Not logged in"; materialize turns that
        // error into a value whose throwable can be read.
        assertEquals("Not logged in", pas.getLiveToken().toObservable().materialize().toBlocking().first()
                .getThrowable().getMessage());
    }

    @Test
    public void aWrongPasswordOrExternalTokenIsRefusedWithTheServersMessageAndTheRightTokenLogsIn() {
        assertEquals("Invalid user name or password", pas.login("alice", "wrong", null).get().getMessage());
        // The third argument is the external token: a null password with a wrong token is refused
        // with the same message as a wrong password.
        assertEquals("Invalid user name or password", pas.login("alice", null, "wrong").get().getMessage());
        assertNull(pas.login("alice", null, "alice-external-token").get());
        assertNull(pas.getAuthTokens(credentials("alice")).get());
    }

    @Test
    public void termsToAcceptHoldTheTokensBackUntilAccepted() {
        // Carol's login asks for terms version "tc-2", and getAuthTokens keeps failing with the
        // same exception until acceptTermsAndConditions has run.
        Throwable terms = pas.login("carol", "carol-pass", null).get();
        assertTrue(terms instanceof TermsAndConditionsException);
        assertEquals("tc-2", ((TermsAndConditionsException) terms).getVersionReference());
        assertTrue(pas.getAuthTokens(credentials("carol")).get() instanceof TermsAndConditionsException);

        pas.acceptTermsAndConditions().andThen(pas.getAuthTokens(credentials("carol"))).await();
        assertNotNull(credentials("carol").getCasinoAuthToken());
    }

    @Test
    public void anExpiredPasswordMustBeChangedWithTheOldOneFirst() {
        // Dave's login asks for a password change; changePassword takes the old password, the name
        // and the new one, and a wrong old password is refused.
        assertTrue(pas.login("dave", "dave-pass", null).get() instanceof ChangePasswordException);
        assertEquals("The old password is wrong", pas.changePassword("wrong", "dave", "dave-new").get().getMessage());

        pas.changePassword("dave-pass", "dave", "dave-new").andThen(pas.getAuthTokens(credentials("dave"))).await();
        // After the change, the new password logs in.
        assertNull(pas.login("dave", "dave-new", null).get());
    }

    @Test
    public void forgotPasswordNeedsThePlayersDateOfBirthAndEmail() {
        assertNull(pas.forgotPassword("bob", "1985-11-23", "bob@example.com").get());
        // With the date of birth and email swapped, no player matches.
        assertEquals("No player with these details",
                pas.forgotPassword("bob", "bob@example.com", "1985-11-23").get().getMessage());
    }
}
