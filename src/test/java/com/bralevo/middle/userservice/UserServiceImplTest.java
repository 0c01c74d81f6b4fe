package com.bralevo.middle.userservice;

import static com.bralevo.middle.StandInMiddleLayer.analytics;
import static com.bralevo.middle.StandInMiddleLayer.await;
import static com.bralevo.middle.StandInMiddleLayer.loginEvents;
import static com.bralevo.middle.StandInMiddleLayer.outcome;
import static com.bralevo.middle.userservice.UserService.LoginState.Error;
import static com.bralevo.middle.userservice.UserService.LoginState.ForgotPasswordSuccessResponse;
import static com.bralevo.middle.userservice.UserService.LoginState.LoggedIn;
import static com.bralevo.middle.userservice.UserService.LoginState.LoggedOut;
import static com.bralevo.middle.userservice.UserService.LoginState.ShowTermsAndConditions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bralevo.core.messages.api.Message;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.StandInMiddleLayer;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.model.config.RegulationConfig;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.LogoutNotification;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLogoutNotification;
import com.bralevo.unified.commons.model.BalanceState;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Single;
import standin.GameServer;

/**
 * The user service as MiddleLayer builds it, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class UserServiceImplTest {

    @Test
    public void passwordLoginGivesTheNameAndBalanceOrTheReasonItFailed() throws Exception {
        MiddleLayer middleLayer = StandInMiddleLayer.start();
        UserService users = middleLayer.getUserService();
        List<UserService.LoginEvent> events = loginEvents(middleLayer);

        users.login("alice", "wrong");
        // A wrong password and an empty name both give the same message.
        assertEquals("Invalid user name or password", outcome(events, Error).data);
        users.login("", "alice-pass");
        assertEquals("Invalid user name or password", outcome(events, Error).data);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the login fails with the no-internet message, and the network is
        // restored before the next attempt.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        users.login("alice", "alice-pass");
        assertEquals("No internet connection. Check your connection and try again.", outcome(events, Error).data);
        shadowOf(connectivity).setActiveNetworkInfo(online);

        users.login("alice", "alice-pass");
        outcome(events, LoggedIn);
        // The balance comes after LoggedIn, so the test waits until it is no longer empty.
        await(() -> !users.getUserState().totalBalance.isEmpty());
        assertTrue(users.getUserState().isLoggedIn);
        assertEquals("alice", users.getUserState().userName);
        assertEquals("€2,500.00", users.getUserState().totalBalance);
        // Each of the three failed attempts above (wrong password, empty name, offline) is
        // recorded once as "Failed login {}".
        assertEquals(3, Collections.frequency(analytics(), "Failed login {}"));
    }

    @Test
    public void tempTokenAndExternalTokenLogIn() throws Exception {
        MiddleLayer middleLayer = StandInMiddleLayer.start();
        UserService users = middleLayer.getUserService();
        List<UserService.LoginEvent> events = loginEvents(middleLayer);

        users.loginByExternalToken("alice", "alice-external-token");
        outcome(events, LoggedIn);
        // The temp token is taken while logged in by external token, then used for a new login
        // after the logout.
        String token = users.getLive2TempToken().toBlocking().value();
        users.logout();
        outcome(events, LoggedOut);

        users.loginByTempToken("alice", token);
        outcome(events, LoggedIn);
        assertEquals("alice", users.getUserState().userName);
    }

    @Test
    public void termsAskedByTheServerAreAcceptedAtOnceOrShownThenAcceptedAndTheLoginGoesOn() throws Exception {
        MiddleLayer middleLayer = StandInMiddleLayer.start(GameServer.start(0));
        UserService users = middleLayer.getUserService();
        List<UserService.LoginEvent> events = loginEvents(middleLayer);
        // With the dialog skipped, terms the server asks for are accepted at once and the login
        // ends as LoggedIn without ShowTermsAndConditions.
        middleLayer.getRepository().setRegulationConfig(regulation(true));
        users.login("carol", "carol-pass");
        outcome(events, LoggedIn);
        users.logout();
        outcome(events, LoggedOut);

        await(middleLayer.getNetwork().connect(RuntimeEnvironment.getApplication(), GameServer.start(0).getPort(),
                "127.0.0.1", false).toCompletable());
        middleLayer.getRepository().setRegulationConfig(regulation(false));
        users.login("carol", "carol-pass");
        // The event data is a URL ending in the asked terms version path.
        assertTrue(outcome(events, ShowTermsAndConditions).data.endsWith("/terms/tc-2"));
        users.acceptTermsAndConditions();
        outcome(events, LoggedIn);
        assertEquals("carol", users.getUserState().userName);
    }

    @Test
    public void everyKindOfLogoutResetsThePlayerAndOnlyTheFirstLoginEverIsReportedAsSuch() throws Exception {
        GameServer server = GameServer.start(0);
        MiddleLayer middleLayer = StandInMiddleLayer.start(server);
        UserService users = middleLayer.getUserService();
        List<UserService.LoginEvent> events = loginEvents(middleLayer);
        // A user logout, a forced logout, and logouts pushed by the server as a LogoutNotification
        // and as a UMS logout notification.
        List<Runnable> logouts = Arrays.asList(users::logout, users::forceLogout,
                () -> push(server, new LogoutNotification()), () -> push(server, new UMSGW_UMSLogoutNotification()));
        // The message id used to pick the waiting-messages requests out of what the server
        // received.
        int waitingMessages = MessagesEnum.UMSGW_UMSGetWaitingMessagesRequest.getId();

        for (int i = 0; i < logouts.size(); i++) {
            users.login("alice", "alice-pass");
            outcome(events, LoggedIn);
            await(() -> !users.getUserState().totalBalance.isEmpty());

            logouts.get(i).run();
            // A forced logout tells of it at once, and again when the server has answered.
            long loggedOut = i == 1 ? 2 : 1;
            await(() -> events.stream().filter(event -> event.loginState == LoggedOut).count() == loggedOut);
            // Cleared so that the next round counts its LoggedOut events from zero.
            events.clear();
            assertFalse(users.getUserState().isLoggedIn);
            assertEquals("", users.getUserState().totalBalance);
            // Every logout must also clear the login name kept in the repository's credentials.
            assertNull(middleLayer.getRepository().getUserInfo().getLoginCredentials().getLoginName());
            // The count is kept over the whole shared server: 1 after the user logout and 2 after
            // the forced one, and it stays 2 for the pushed logouts, e.g. i = 3 gives min(4, 2) =
            // 2.
            int beforeLogout = Math.min(i + 1, 2);
            await(() -> server.received(waitingMessages).stream().filter(body -> body.contains("BEFORE_LOGOUT")).count() == beforeLogout);
        }
        // Over four logins, "First login" is recorded once, while "Sign in" is recorded every
        // time.
        assertEquals(1, Collections.frequency(analytics(), "First login {}"));
        assertEquals(4, Collections.frequency(analytics(), "Sign in {user=alice}"));
    }

    @Test
    public void aPushedBalanceUpdatesTheUserStateAndTheGamesBalance() throws Exception {
        GameServer server = GameServer.start(0);
        MiddleLayer middleLayer = StandInMiddleLayer.start(server);
        UserService users = middleLayer.getUserService();
        List<UserService.LoginEvent> events = loginEvents(middleLayer);
        users.login("alice", "alice-pass");
        outcome(events, LoggedIn);
        List<BalanceState> gameBalances = new CopyOnWriteArrayList<>();
        // Subscribed after login, so only balances from here on are collected, and the last one is
        // checked.
        users.getGameBalanceStateObservable().subscribe(gameBalances::add);

        // 123456 is shown in the user state as €1,234.56, while the game balance keeps the raw
        // 123456 under "casino_gaming_balance".
        server.pushBalance("alice", 123456);

        await(() -> "€1,234.56".equals(users.getUserState().totalBalance));
        assertEquals(Long.valueOf(123456), gameBalances.get(gameBalances.size() - 1).getBalances().get("casino_gaming_balance"));
        assertTrue(analytics().contains("Balance {amount=€1,234.56}"));
    }

    @Test
    public void withPasPasswordsAreChangedAndRecoveredAndWebPagesGetTokens() throws Exception {
        MiddleLayer middleLayer = StandInMiddleLayer.start();
        middleLayer.getRepository().setLicenseeEnvironmentConfig(new Gson().fromJson("{\"casino_name\": \"bralevo\","
                + " \"pass_enabled\": true, \"pas_url\": \"http://127.0.0.1:18080/pas\"}", LicenseeEnvironmentConfig.class));
        UserService users = middleLayer.getUserService();
        List<UserService.LoginEvent> events = loginEvents(middleLayer);

        // Date of birth comes before email; PasTest shows that swapping them is refused.
        users.forgotPassword("bob", "1985-11-23", "bob@example.com");
        outcome(events, ForgotPasswordSuccessResponse);
        users.login("bob", "bob-pass");
        outcome(events, LoggedIn);
        // Each of the six token calls must give a non-empty string once logged in.
        for (Single<String> token : Arrays.asList(users.getCasinoAuthPassToken(), users.getLiveTempToken(),
                users.getLive2TempToken(), users.getHtmlTempToken(), users.getCashierPassToken(), users.getWebChatTempToken())) {
            assertFalse(token.toBlocking().value().isEmpty());
        }

        // Changing and then changing back leaves bob's password as it was at the start; each
        // success is reported as LoggedIn.
        users.changePassword("bob-pass", "bob-new");
        outcome(events, LoggedIn);
        users.changePassword("bob-new", "bob-pass");
        outcome(events, LoggedIn);
        users.changePassword("wrong", "bob-new");
        assertEquals("The old password is wrong", outcome(events, Error).data);
    }

    /**
     * Builds a RegulationConfig from JSON holding just the one flag.
     */
    private static RegulationConfig regulation(boolean skipTermsAndConditionsDialog) {
        return new Gson().fromJson("{\"skip_terms_and_conditions_dialog\": " + skipTermsAndConditionsDialog + "}",
                RegulationConfig.class);
    }

    /**
     * Wraps the IOException in an AssertionError so that the push fits a Runnable in the logout
     * list.
     */
    private static void push(GameServer server, Message message) {
        try {
            server.push(message);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
