/*
 * Robolectric tests that drive a fully built MiddleLayer against local servers. They cover the
 * start chain with its analytics and push registration, game launch by login state,
 * install-conversion data reaching URLs, offline config loading, and re-login after a dropped
 * connection. Each test builds its own layer through StandInMiddleLayer and waits on the main
 * looper with its await helpers. Push-server messages are counted as a change from a baseline
 * taken first, since the received list may already hold earlier messages.
 */
package com.bralevo.middle;

import static com.bralevo.middle.StandInMiddleLayer.analytics;
import static com.bralevo.middle.StandInMiddleLayer.await;
import static com.bralevo.middle.StandInMiddleLayer.loginEvents;
import static com.bralevo.middle.StandInMiddleLayer.outcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bralevo.middle.analytics.TrackersHub;
import com.bralevo.middle.analytics.appsflyer.AppsFlyerTracker;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.push.ezpush.sdk.PushMessageService;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.model.GameInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.GameServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MiddleLayerTest {

    /**
     * Counts the messages the push server received that have the given type and a field equal to
     * value; a missing field gives null from str, which never equals value.
     */
    private static long pushed(String type, String field, String value) {
        return StandInServer.ezPush().received().stream()
                .filter(m -> type.equals(m.get("type").getAsString()) && value.equals(str(m, field))).count();
    }

    /**
     * Gives null for an absent or JSON-null field rather than throwing, so pushed can filter any
     * message.
     */
    private static String str(JsonObject message, String field) {
        return message.has(field) && !message.get(field).isJsonNull() ? message.get(field).getAsString() : null;
    }

    @Test
    public void theStartChainLoadsConnectsReportsTheStartAndRegistersForPush() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Seeds an earlier started version before the layer is built; the App updated event
        // expected below goes with this seed.
        context.getSharedPreferences("update_manager", Context.MODE_PRIVATE).edit().putString("started_version", "0.9").apply();
        MiddleLayer middleLayer = StandInMiddleLayer.create();
        // Sent before the configs load; the assertion below expects it logged as Entrance, ahead
        // of App updated, so it is not lost.
        middleLayer.getAnalytics().trySendEvent(Events.just("entrance"));
        // Baseline for device-1, the ANDROID_ID that StandInMiddleLayer.create sets.
        long registrations = pushed("DeviceRegistrationRequest", "hwid", "device-1");

        // await fails the test with the chain's own error if it errors, or after 30 seconds.
        await(middleLayer.loadInitialConfigs(true));

        assertTrue(StandInMiddleLayer.lobbyCalls.contains("injectRepository"));
        assertTrue(middleLayer.getNetwork().getNetworkManager() != null);
        assertEquals(Arrays.asList("Entrance {}", "App updated {}"), analytics());
        // Registration is asynchronous, so the test waits for the preference flag before counting.
        await(() -> context.getSharedPreferences("ezPush", Context.MODE_PRIVATE)
                .getBoolean(PushMessageService.EZ_DEVICE_REGISTERED, false));
        // Exactly one new registration request for this device during this start.
        assertEquals(registrations + 1, pushed("DeviceRegistrationRequest", "hwid", "device-1"));

        long identities = pushed("UpdateUserIdentityRequest", "userIdentity", "alice");
        List<UserService.LoginEvent> events = loginEvents(middleLayer);
        middleLayer.getUserService().login("alice", "alice-pass");
        // outcome skips Loading events and fails unless the first ending event is LoggedIn.
        outcome(events, UserService.LoginState.LoggedIn);
        // The identity update can arrive after LoggedIn, so it is awaited rather than asserted at
        // once.
        await(() -> pushed("UpdateUserIdentityRequest", "userIdentity", "alice") == identities + 1);
    }

    @Test
    public void realMoneyWhileLoggedOutAsksForALoginElseTheGameLayerStartsTheGame() throws Exception {
        MiddleLayer middleLayer = StandInMiddleLayer.start();
        List<IMiddleLayer.AppEvent> appEvents = new ArrayList<>();
        middleLayer.getAppEventObservable().subscribe(appEvents::add);
        GameInfo game = middleLayer.getGamesRepository().getLobbyGame("fruit_fiesta");

        // With the flag true, no activity and nobody logged in, the layer emits LoginForGame
        // carrying the same GameInfo instance and logs no Game for event.
        middleLayer.runGame(null, null, game, true, null);
        assertEquals(IMiddleLayer.AppEvent.Type.LoginForGame, appEvents.get(0).getType());
        assertSame(game, appEvents.get(0).getGameInfo());
        assertFalse(analytics().toString().contains("Game for"));

        // With the flag false and a created Activity, no login is asked for.
        middleLayer.runGame(Robolectric.buildActivity(Activity.class).setup().get(), null, game, false, null);
        // No second app event; the game is tracked as Game for fun with its display name, Fruit
        // Fiesta.
        assertEquals(1, appEvents.size());
        assertTrue(analytics().contains("Game for fun {game=Fruit Fiesta}"));
    }

    @Test
    public void conversionDataGoesIntoTheRegistrationUrl() throws Exception {
        MiddleLayer middleLayer = StandInMiddleLayer.start();
        Map<String, String> conversion = new HashMap<>();
        conversion.put("af_status", "Non-organic");
        conversion.put("af_sub1", "partner7");
        // AppsFlyer is not in the stand-in SDK list (its SDK would reach its servers); added here.
        AppsFlyerTracker appsFlyer = new AppsFlyerTracker(middleLayer, new SdkInfo());
        ((TrackersHub) middleLayer.getAnalytics().getTracker()).addTracker(appsFlyer);
        // Calls the conversion callback directly with both entries; only af_sub1 is expected to
        // appear below.
        appsFlyer.onInstallConversionDataLoaded(conversion);
        // The cached registration URL gains af_sub1=partner7 as a query parameter; af_status is
        // not added.
        assertEquals("http://127.0.0.1:18080/web/registration_multi?af_sub1=partner7",
                middleLayer.getUrls().getUrlFromCache("registration"));
        // The {af_sub1} placeholder in the template is filled from the stored conversion data.
        assertEquals("r?btag=partner7", middleLayer.getAnalytics().replaceUrlParameters("registration", "r?btag={af_sub1}"));
    }

    @Test
    public void offlineTheConfigsComeFromTheCacheAndWithoutItTheLoadEndsAsNoInternet() throws Exception {
        // A first online start fills the config file cache that the offline start below reads.
        StandInMiddleLayer.start();
        Context context = RuntimeEnvironment.getApplication();
        // No active network and configs refused by the server, so every config must come from the
        // cache.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        StandInServer.refuseConfig(true);
        try {
            // The offline start still succeeds and reads the slots category name from cached
            // files.
            assertEquals("Slots", StandInMiddleLayer.start().getGamesRepository().getCategory("slots").getName());

            // Deleting every cached config file leaves the next offline start nothing to load.
            for (File cached : new File(context.getFilesDir(), "config").listFiles()) {
                assertTrue(cached.delete());
            }
            // await wraps the chain's error in an AssertionError, and its cause must be
            // NoInternetException.
            AssertionError ended = assertThrows(AssertionError.class, StandInMiddleLayer::start);
            assertTrue(ended.getCause() instanceof Network.NoInternetException);
        } finally {
            // Restores config serving for the tests that follow.
            StandInServer.refuseConfig(false);
        }
    }

    @Test
    public void aLostConnectionReconnectsAndLogsTheLoggedInPlayerInAgain() throws Exception {
        GameServer server = GameServer.start(0);
        // Started as usual, then connected to this test's own game server by its port.
        MiddleLayer middleLayer = StandInMiddleLayer.start(server);
        List<UserService.LoginEvent> events = loginEvents(middleLayer);
        middleLayer.getUserService().login("bob", "bob-pass");
        outcome(events, UserService.LoginState.LoggedIn);
        // Message id of the token login, used to count casino logins on the server.
        int casinoLogin = MessagesEnum.SystemLoginWithTokenRequest.getId();

        // The first outcome cleared the events list, so the next outcome sees only the chain that
        // follows the drop.
        server.dropConnections();

        outcome(events, UserService.LoginState.LoggedIn);
        // Two token logins are expected: the first from the explicit login and the second from the
        // re-login after reconnecting.
        assertEquals(2, server.received(casinoLogin).size());
        assertTrue(middleLayer.getUserService().getUserState().isLoggedIn);
        server.stop();
    }
}
