/*
 * Robolectric tests of TrackersHub fan-out. A hub is built from SdkInfo configs parsed with Gson
 * and forwards each event or screen tag to every added tracker. Each tracker renames the event
 * through its eventsMap, fills params and tags from the event's placeholders, and tags only the
 * screens listed in screenTags. The assertions read back the events, properties, tags and screens
 * that the SDK classes report.
 */
package com.bralevo.middle.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralevo.middle.analytics.localytics.LocalyticsTracker;
import com.bralevo.middle.analytics.urbanairship.UrbanAirshipTracker;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.unified.commons.analytics.Events;
import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.urbanairship.UAirship;
import com.urbanairship.analytics.CustomEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

    /**
     * Gson's fromJson(String) reads leniently, so the single-quoted, unquoted-key configs below
     * parse.
     */
    private static SdkInfo sdk(String json) {
        return new Gson().fromJson(json, SdkInfo.class);
    }

    private static TrackersHub initHub(Tracker... trackers) {
        TrackersHub hub = new TrackersHub();
        for (Tracker tracker : trackers) {
            hub.addTracker(tracker);
        }
        // Trackers are added before init, and idling the main looper lets work posted during init
        // finish before any event is sent.
        hub.init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }

    @Test
    public void anEventReachesEveryConfiguredTrackerWithItsMappedName() {
        TrackersHub hub = initHub(
                new UrbanAirshipTracker(sdk("{name:'UrbanAirship',"
                        + "development:{key:'dk',secret:'ds'},production:{key:'pk',secret:'ps'},"
                        + "eventsMap:{on_sign_in:'Signed in {username}'},"
                        + "params:{on_sign_in:{user:'{username}',promo:'{promoCode}'}},"
                        + "tags:{on_sign_in:[{name:'player',value:'player_{username}'}]}}")),
                new LocalyticsTracker(sdk("{name:'Localytics',key:'lk',"
                        + "eventsMap:{on_sign_in:'Login',on_logout:'Logout'},params:{on_sign_in:{name:'{username}'}}}")));

        // promoCode is empty, and the Urban Airship properties below hold only user, so a param
        // that resolves to an empty value is left out.
        hub.sendEvent(Events.just("on_sign_in").withPlaceholder("{username}", "bob").withPlaceholder("{promoCode}", ""));

        List<CustomEvent> airshipEvents = UAirship.shared().getAnalytics().getEvents();
        assertEquals(1, airshipEvents.size());
        // eventsMap turns on_sign_in into 'Signed in {username}', and the placeholder makes it
        // Signed in bob.
        assertEquals("Signed in bob", airshipEvents.get(0).getEventName());
        assertEquals(Collections.singletonMap("user", "bob"), airshipEvents.get(0).getProperties());
        // The tag template player_{username} becomes player_bob.
        assertTrue(UAirship.shared().getPushManager().getTags().contains("player_bob"));
        List<Map.Entry<String, Map<String, String>>> localyticsEvents = Localytics.getTaggedEvents();
        // The last entry is checked, so any earlier entries in the list do not affect the test.
        Map.Entry<String, Map<String, String>> last = localyticsEvents.get(localyticsEvents.size() - 1);
        assertEquals("Login", last.getKey());
        // The same event becomes Login here, with this tracker's own param name, name.
        assertEquals(Collections.singletonMap("name", "bob"), last.getValue());
    }

    @Test
    public void aScreenIsTaggedOnlyWhenTheConfigNamesIt() {
        TrackersHub hub = initHub(new LocalyticsTracker(sdk("{name:'Localytics',key:'lk',"
                + "eventsMap:{home:'Home screen',login:'Login screen'},screenTags:{home:'Home'}}")));

        // Both screens have mapped names, but only home is listed under screenTags.
        hub.tagScreen(Events.screen("home"));
        hub.tagScreen(Events.screen("login"));

        assertTrue(Localytics.getTaggedScreens().contains("Home screen"));
        // login has a mapped name, yet it is not tagged because screenTags lacks it.
        assertFalse(Localytics.getTaggedScreens().contains("Login screen"));
    }
}
