/*
 * Runs the whole LobbyApplication under Robolectric on a 360 by 900 dp screen, with the TheApp
 * helpers launching activities and logging in, and StandInServer and GameServer answering config,
 * push and game requests. The tests follow the app from its launcher to the main screen, the push
 * report for a notification launch, and the retry from the no-connection dialog. They also cover
 * the header tap, crash reporting, logout on a language change, and the middle layer's connection
 * dialogs on the main screen. TheApp.end tears the app down after each test.
 */
package com.bralevo.unified;

import static com.bralevo.middle.StandInMiddleLayer.analytics;
import static com.bralevo.middle.StandInMiddleLayer.await;
import static com.bralevo.middle.StandInMiddleLayer.outcome;
import static com.bralevo.unified.TheApp.logIn;
import static com.bralevo.unified.TheApp.middleLayer;
import static com.bralevo.unified.TheApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.bralevo.middle.userservice.UserService;
import com.crashlytics.android.Crashlytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.GameServer;
import standin.StandInServer;

/**
 * The app from its launcher, on the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LobbyApplication.class, qualifiers = "w360dp-h900dp")
public class AppStartTest {

    @After
    public void end() throws Exception {
        TheApp.end();
    }

    /** The dialog fragments that came and went on the activity, by tag. */
    private static List<String> dialogs(FragmentActivity activity) {
        List<String> seen = new ArrayList<>();
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                seen.add("show " + f.getTag());
            }

            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                seen.add("hide " + f.getTag());
            }
        }, false);
        return seen;
    }

    private static AlertDialog alert(FragmentActivity activity, String tag) {
        // The tag must name a DialogFragment that is already added; otherwise the lookup returns
        // null or the cast fails.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void theLauncherLoadsAndShowsTheMainScreenWithTheConfigsSectionsAndTheHeader() throws Exception {
        MainActivity main = TheApp.start();

        List<String> shown = texts(main.getWindow().getDecorView());
        // Texts from the header and from the config's sections and games must all show, while
        // "Live Roulette" must be absent from this logged-out screen.
        for (String text : new String[]{"Log in", "Join now", "welcome_bonus", "Slots", "Table Games",
                "Fruit Fiesta", "Pharaoh's Gold", "Baccarat Deluxe"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertFalse(shown.contains("Live Roulette"));
        assertTrue(main.findViewById(R.id.header_view).isShown());
        // analytics() holds the recorded event strings; the main screen must have reported "screen
        // Home".
        assertTrue(analytics().contains("screen Home"));
    }

    @Test
    public void aNotificationThatOpensTheAppIsReportedToThePushServer() throws Exception {
        // The launch intent carries "nid" and "applicationId" extras; the test passes once the
        // push server gets a message whose notificationId is "n-7".
        TheApp.next(TheApp.launch(new Intent(Intent.ACTION_MAIN).putExtra("nid", "n-7").putExtra("applicationId", "bralevo-lobby")),
                MainActivity.class);
        await(() -> StandInServer.ezPush().received().stream().anyMatch(m -> m.has("notificationId")
                && "n-7".equals(m.get("notificationId").getAsString())));
    }

    @Test
    public void withTheConfigServerDownTheNoConnectionDialogsRetryReachesTheMainScreen() throws Exception {
        // With config refused, the splash shows the no-connection dialog; the refusal is lifted
        // before retry is tapped, so the retry can reach the main screen.
        StandInServer.refuseConfig(true);
        SplashActivity splash = TheApp.launch();
        await(() -> splash.getSupportFragmentManager().findFragmentByTag(UnifiedLobby.NO_CONNECTION_DIALOG_TAG) != null);

        StandInServer.refuseConfig(false);
        alert(splash, UnifiedLobby.NO_CONNECTION_DIALOG_TAG).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TheApp.next(splash, MainActivity.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void tappingTheHeaderScrollsTheMainListToTheTop() throws Exception {
        MainActivity main = TheApp.start();
        RecyclerView list = main.findViewById(R.id.games_list);
        AppBarLayout appBar = main.findViewById(R.id.main_appbar);
        // Scrolls to the last item and collapses the app bar without animation; the non-zero
        // offset confirms the list moved before the tap.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        appBar.setExpanded(false, false);
        ShadowLooper.idleMainLooper();
        assertNotEquals(0, list.computeVerticalScrollOffset());

        main.findViewById(R.id.header_view).performClick();
        // Advances the main looper by three seconds, so the scroll and the app bar expansion have
        // time to finish.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // After the tap, the first child is adapter position 0 with its top inside the list, and
        // the app bar is fully expanded at top 0.
        assertEquals(0, list.getChildAdapterPosition(list.getChildAt(0)));
        assertTrue(list.getChildAt(0).getTop() >= 0);
        assertEquals(0, appBar.getTop());
    }

    @Test
    public void aCrashIsReportedAsCrashThenHandedToThePreviousHandler() throws Exception {
        TheApp.start();
        RuntimeException crash = new RuntimeException("crash");

        // Calls the installed default handler directly; it must record "Crash {}" in analytics and
        // pass the same exception on to Crashlytics.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertTrue(analytics().contains("Crash {}"));
        assertTrue(Crashlytics.getCrashes().contains(crash));
    }

    @Test
    public void aLanguageChangeLogsOutAndNeedsTheConfigsAgain() throws Exception {
        TheApp.start();
        List<UserService.LoginEvent> events = logIn("alice");

        // Switches the resource qualifiers to French and hands the new configuration to the
        // application.
        RuntimeEnvironment.setQualifiers("fr");
        Configuration french = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        ((LobbyApplication) RuntimeEnvironment.getApplication()).onConfigurationChanged(french);

        // The login events must reach LoggedOut, and the middle layer must then need validation
        // again.
        outcome(events, UserService.LoginState.LoggedOut);
        assertTrue(middleLayer().needValidation());
    }

    @Test
    public void theMiddleLayersDialogsShowAndHideOnTheMainScreen() throws Exception {
        MainActivity main = TheApp.start();
        // A separate GameServer, which the middle layer's network is reconnected to, so this test
        // can drop and stop it.
        GameServer server = GameServer.start(0);
        await(middleLayer().getNetwork()
                .connect(main, server.getPort(), "127.0.0.1", false).toCompletable());
        List<UserService.LoginEvent> events = logIn("alice");
        // Recording starts after login, so only dialogs from the bonus push onward are listed.
        List<String> dialogs = dialogs(main);

        server.pushBonus("bonus-1", "You got 10 free spins", true, false);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("BonusDialogTag") != null);
        assertTrue(texts(alert(main, "BonusDialogTag").getWindow().getDecorView())
                .contains("You got 10 free spins"));

        // Dropping connections brings up the no-connection dialog; once it hides, the login events
        // must still end in LoggedIn.
        server.dropConnections();
        await(() -> dialogs.contains("hide " + UnifiedLobby.NO_CONNECTION_DIALOG_TAG));
        outcome(events, UserService.LoginState.LoggedIn);

        // With the server stopped, the cannot-connect dialog appears; hiding it through the lobby
        // must detach it, and the no-connection dialog must also have shown along the way.
        server.stop();
        await(() -> main.getSupportFragmentManager().findFragmentByTag(UnifiedLobby.CANNOT_CONNECT_DIALOG_TAG) != null);
        middleLayer().getLobby().hideCannotConnectDialog(main.getSupportFragmentManager());
        await(() -> dialogs.contains("hide " + UnifiedLobby.CANNOT_CONNECT_DIALOG_TAG));
        assertTrue(dialogs.contains("show " + UnifiedLobby.NO_CONNECTION_DIALOG_TAG));
    }
}
