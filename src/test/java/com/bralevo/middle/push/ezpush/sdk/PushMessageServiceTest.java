package com.bralevo.middle.push.ezpush.sdk;

import static com.bralevo.middle.StandInMiddleLayer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.provider.Settings;

import com.bralevo.middle.push.ezpush.sdk.gson.messages.UpdateUserTags;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.EzPushServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {
    private EzPushServer server;
    private Context context;
    private PushMessageService service;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the server take any free port; getPort() hands that port to the SDK below.
        server = EzPushServer.start(0);
        context = RuntimeEnvironment.getApplication();
        // The ANDROID_ID must be set before the SDK is built, because the registration test
        // expects it back as the "hwid" field.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        service = new EzPushSDK(context, "127.0.0.1", server.getPort(), false).getPushMessageService();
    }

    @After
    public void tearDown() throws IOException {
        // This also runs after destroyClosesTheSocket, which has already destroyed the service
        // once.
        service.destroy();
        server.stop();
    }

    @Test
    public void registeringOpensAContextAndRegistersTheDevice() throws Exception {
        register();

        // The token "fcm-token" and the time zone 60 come from register(); platformId 2 is the
        // value the service itself sends.
        JsonObject registration = arrived("DeviceRegistrationRequest").get(0);
        assertEquals("device-1", registration.get("hwid").getAsString());
        assertEquals("fcm-token", registration.get("token").getAsString());
        assertEquals(2, registration.get("platformId").getAsInt());
        assertEquals(60, registration.get("timeZone").getAsInt());
        // The first message the server received must be the ContextRequest, so the context is
        // opened before the registration goes out.
        assertEquals("ContextRequest", server.received().get(0).get("type").getAsString());
    }

    @Test
    public void identityTagsAndLocationAreSentOnlyOnceRegistered() throws Exception {
        // This identity is set before registration, and only the later "player-1" update may reach
        // the server, as the size check of 1 shows.
        service.updateUserIdentity("before", "bralevo-lobby");
        register();
        service.updateUserIdentity("player-1", "bralevo-lobby");
        service.updateUserTags(Collections.singletonList(new UpdateUserTags.Tag("vip", "gold")));
        Location location = new Location("gps");
        location.setLongitude(14.5);
        location.setLatitude(46.1);
        service.onLocationChanged(location);

        List<JsonObject> identities = arrived("UpdateUserIdentityRequest");
        assertEquals(1, identities.size());
        assertEquals("player-1", identities.get(0).get("userIdentity").getAsString());
        JsonObject tag = arrived("UpdateUserTags").get(0).getAsJsonArray("tags").get(0).getAsJsonObject();
        assertEquals("gold", tag.get("value").getAsString());
        // A delta of 0 requires the latitude to come back exactly as set.
        assertEquals(46.1, arrived("UpdateLocationRequest").get(0).get("latitude").getAsDouble(), 0);
    }

    @Test
    public void openedNotificationIsReportedForThisAppOnly() throws Exception {
        // Only the second intent, with applicationId "BRALEVO-LOBBY", is expected to be reported,
        // giving the single "n-1" entry below.
        service.onNewIntent(new Intent().putExtra("nid", "n-other").putExtra("applicationId", "other-app"));
        service.onNewIntent(new Intent().putExtra("nid", "n-1").putExtra("applicationId", "BRALEVO-LOBBY"));

        List<JsonObject> opened = arrived("NotificationOpenedRequest");
        assertEquals(1, opened.size());
        assertEquals("n-1", opened.get(0).get("notificationId").getAsString());
    }

    @Test
    public void destroyClosesTheSocket() throws Exception {
        service.connect();
        await(service::connected);

        service.destroy();

        // connected() is false straight after destroy, while the server may see the close later,
        // hence the wait for zero open connections.
        assertFalse(service.connected());
        await(() -> server.openConnections() == 0);
    }

    @Test
    public void sendsBeforeTheContextWaitForItOnTheSameSocket() throws Exception {
        // connect() is not awaited, so the five heartbeats are queued before the context exists.
        service.connect();
        for (int i = 0; i < 5; i++) {
            service.heartbeatNotification();
        }

        await(() -> server.received().stream().filter(message -> message.get("type").getAsString().equals("HeartbeatRequest")).count() == 5);
        // All five heartbeats arrive but only one ContextRequest is sent, so the queued sends
        // share one context and socket.
        assertEquals(1, arrived("ContextRequest").size());
    }

    /**
     * Registers the device; the server's heartbeat, answered after the registration reply, shows
     * that the client has taken that reply in.
     */
    private void register() throws Exception {
        // The application id comes from the SDK for this context, and 60 is the value the first
        // test checks as "timeZone".
        service.registerDevice("fcm-token", EzPushSDK.getEzPushApplicationId(context), 60, "en");
        // Registration counts as done once the service stores EZ_DEVICE_REGISTERED as true in the
        // SDK's preferences.
        await(() -> context.getSharedPreferences(EzPushSDK.PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(PushMessageService.EZ_DEVICE_REGISTERED, false));
        server.heartbeat();
        arrived("HeartbeatRequest");
    }

    /**
     * The messages of a type that reached the server, waiting for the first.
     */
    private List<JsonObject> arrived(String type) throws Exception {
        // The list is cleared on each poll, so a retry does not add the same message twice.
        List<JsonObject> found = new ArrayList<>();
        await(() -> {
            found.clear();
            for (JsonObject message : server.received()) {
                if (type.equals(message.get("type").getAsString())) {
                    found.add(message);
                }
            }
            return !found.isEmpty();
        });
        // Holds every matching message seen at the last poll, which can be more than one.
        return found;
    }
}
