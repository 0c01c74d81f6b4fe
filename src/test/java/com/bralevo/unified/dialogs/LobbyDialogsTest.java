/*
 * Drives the lobby app under Robolectric against a GameServer the test starts itself, and checks
 * the dialogs the app shows. The dialogs covered are the common dialogs reporting their buttons to
 * a listening screen, the time-limit dialog, bonus and toaster messages the server pushes, the
 * popups after login, and the dialogs shown when the connection is lost. Every test calls start()
 * first: it starts the server on a free port and connects the middle layer to it before the main
 * screen is built. end() tears the app down and then stops whichever server the field holds at
 * that point. Helpers find a dialog by polling Robolectric's shown dialogs for a text, tap a text
 * and idle the main looper, and parse what the server received as JSON.
 */
package com.bralevo.unified.dialogs;

import static com.bralevo.middle.StandInMiddleLayer.attemptEnded;
import static com.bralevo.middle.StandInMiddleLayer.await;
import static com.bralevo.middle.StandInMiddleLayer.outcome;
import static com.bralevo.unified.TheApp.logIn;
import static com.bralevo.unified.TheApp.middleLayer;
import static com.bralevo.unified.login.LoginTest.logout;
import static com.bralevo.unified.login.LoginTest.openLogin;
import static com.bralevo.unified.login.LoginTest.shown;
import static com.bralevo.unified.login.LoginTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralevo.casino.gateway.game.messages.common.PlayerDialogSubmitRequest;
import com.bralevo.core.client.ums.messages.SubmitDialogRequest;
import com.bralevo.middle.ums.message.UpdatePlayerInfoRequest;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.SplashActivity;
import com.bralevo.unified.TheApp;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertCheckBoxListener;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.dialogs.DialogType;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogListener;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogParams;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.dialogs.toaster.ToasterDelegate;
import com.bralevo.unified.login.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.GameServer;

/**
 * The lobby's dialogs in the running app, with a game server of the test's own pushing what a
 * server would push.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LobbyApplication.class, qualifiers = "w360dp-h900dp")
public class LobbyDialogsTest {
    /**
     * Set by start() and replaced when a test restarts the server on the same port. end() stops
     * the one held last, so every test must call start() before end() can find it set.
     */
    private GameServer server;
    /**
     * The main screen reached from the splash screen. Tests use its fragment manager to host
     * dialogs, its window width to check layout, and its shadow to see which screen it started.
     */
    private MainActivity main;

    /**
     * A screen that hears the dialogs' buttons.
     */
    public static class Host extends FragmentActivity implements AlertButtonListener, AlertCheckBoxListener,
            AutoPlayDialogListener {
        /**
         * Gets one entry per callback, in the order the callbacks arrive. The first test compares
         * the whole list to an expected sequence, so the order of its taps matters.
         */
        final List<String> clicks = new ArrayList<>();

        @Override
        public void onAlertButtonClicked(int requestId, int buttonType, Bundle extras) {
            // Entries have the form "requestId buttonType", so a Cancel tap on request 28 is
            // recorded as "28 108".
            clicks.add(requestId + " " + buttonType);
        }

        @Override
        public void onAlertCheckBoxStateChanged(int requestId, boolean checked) {
            // A check box entry carries the word "checked" and the new state, which keeps it apart
            // from the button entries of the same request.
            clicks.add(requestId + " checked " + checked);
        }

        @Override
        public void onAutoPlayDialogButtonClicked(int buttonId) {
            // The autoplay callback has no request id, so its entries carry only the button id.
            clicks.add("autoplay " + buttonId);
        }
    }

    @After
    public void end() throws Exception {
        // The app is torn down before the server is stopped. The server stopped is the one the
        // field holds at the end of the test, which after a restart is the newest one.
        TheApp.end();
        server.stop();
    }

    /**
     * The app from its launcher to the main screen, moved onto the test's game server before the
     * main screen shows.
     */
    private void start() throws Exception {
        // Port 0 lets the server take any free port. getPort() gives back the real port for the
        // connect below, and for tests that restart the server on that same port.
        server = GameServer.start(0);
        SplashActivity splash = TheApp.launch();
        // Waits until the splash screen has asked for its next screen. The connect below then
        // happens after the splash screen is done and before the main screen is built by
        // TheApp.next.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Awaiting the Completable blocks until the network is connected to the test's server on
        // the loopback address.
        await(middleLayer().getNetwork().connect(splash, server.getPort(), "127.0.0.1", false).toCompletable());
        main = TheApp.next(splash, MainActivity.class);
    }

    /**
     * The first shown view of that type in the dialog.
     */
    private static <T extends View> T view(Dialog dialog, Class<T> type) {
        // The isShown filter skips views that are gone or hidden, so a hidden spinner or check box
        // is never picked. The first match in the traversal order of TheApp.find is returned.
        return TheApp.find(dialog.getWindow().getDecorView(), view -> type.isInstance(view) && view.isShown());
    }

    private static TextView text(Dialog dialog, String text) {
        // Gives null when no view in the dialog shows the text. Tests rely on this to assert that
        // a button is absent.
        return TheApp.text(dialog.getWindow().getDecorView(), text);
    }

    /**
     * The dialog showing this text, once it shows.
     */
    private static Dialog dialog(String text) {
        // The lambda cannot assign a local variable, so the match is kept in a holder.
        AtomicReference<Dialog> found = new AtomicReference<>();
        await(() -> {
            // The shadow's list still holds dialogs that were shown and then dismissed, hence the
            // isShowing check. When several showing dialogs carry the text, the last one in the
            // list wins.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && text(dialog, text) != null) {
                    found.set(dialog);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static void tap(Dialog dialog, String text) {
        text(dialog, text).performClick();
        // Runs the work the click posted, so listeners have been called and the dialog has been
        // dismissed before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Turns each body the server got for that message id, in the order received, into a JSON
     * object so its fields can be read by name.
     */
    private List<JsonObject> received(int id) {
        List<JsonObject> requests = new ArrayList<>();
        for (String body : server.received(id)) {
            requests.add(JsonParser.parseString(body).getAsJsonObject());
        }
        return requests;
    }

    @Test
    public void eachButtonOfTheCommonDialogsReportsItsIdToTheScreen() throws Exception {
        start();
        // A bare activity that implements every listener the dialogs call back to, so each tap
        // ends up in its list.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CommonDialogs dialogs = middleLayer().getLobby().getCommonDialogs();

        // The trailing true adds a Cancel button. The call without it shows only OK, as the two
        // assertions after it check.
        dialogs.showMessageDialog(host, "message", 28, "Hello", null, true);
        tap(dialog("Hello"), "Cancel");
        dialogs.showMessageDialog(host, "message", 28, "Hello", null);
        assertNotNull(text(dialog("Hello"), "OK"));
        assertNull(text(dialog("Hello"), "Cancel"));
        tap(dialog("Hello"), "OK");
        dialogs.showGameExitDialog(host, "exit");
        Dialog exit = dialog("Leave the game?");
        // The check box starts unchecked. Tapping its label records "checked true" before the Yes
        // tap of the same dialog.
        assertFalse(view(exit, CheckBox.class).isChecked());
        tap(exit, "Don't ask again");
        tap(exit, "Yes");
        dialogs.showLogoutDialog(host, "logout");
        tap(dialog("Log out?"), "No");
        dialogs.showConnectionLostDialog(host, "lost");
        tap(dialog("The connection to the game was lost."), "OK");
        // True and false choose between the deposit text and the fun-balance refill text. Both
        // report request 10 with the same button type.
        dialogs.showInsufficientBalanceDialog(host, "balance", true);
        tap(dialog("Your balance is too low. Make a deposit?"), "Deposit");
        dialogs.showInsufficientBalanceDialog(host, "balance", false);
        tap(dialog("Your fun balance is too low. Refill it?"), "Yes");
        dialogs.showBonusMessageAcceptableDialog(host, "bonus", "20 free spins?", null);
        assertNotNull(text(dialog("20 free spins?"), "Accept"));
        tap(dialog("20 free spins?"), "Decline");
        // The launch confirmation takes a Bundle rather than a tag string, and it reports request
        // 29.
        dialogs.showLaunchGameConfirmationMessage(host, new Bundle());
        tap(dialog("Open this game in a new screen?"), "No");
        // This dialog reports through AutoPlayDialogListener rather than the alert listener, which
        // is why its entry has the autoplay form.
        dialogs.showAutoPlayDialog(host, host, new AutoPlayDialogParams("Stop the autoplay?"));
        tap(dialog("Stop the autoplay?"), "Yes");

        // Traced from the taps: Cancel and No give 108, OK, Yes and Deposit give 107, and Decline
        // gives 106. The request ids come from the dialog code, not from the tags passed to it.
        assertEquals(Arrays.asList("28 108", "28 107", "6 checked true", "6 107", "7 108", "8 107", "10 107", "10 107", "12 106", "29 108",
                "autoplay 107"), host.clicks);
    }

    @Test
    public void theTimeLimitDialogOffersItsMinutesAndTellsAnExtensionOrTheWayToTheLobby() throws Exception {
        start();
        List<String> heard = new ArrayList<>();
        CommonDialogs.TimeLimitDialogListener listener = new CommonDialogs.TimeLimitDialogListener() {
            @Override
            public void goToLobby() {
                heard.add("lobby");
            }

            @Override
            public void extend(int minutes) {
                heard.add("extend " + minutes);
            }
        };
        CommonDialogs dialogs = middleLayer().getLobby().getCommonDialogs();
        List<String> times = Arrays.asList("15 minutes", "30 minutes");

        // The dialog is hosted by the main screen's framework fragment manager. The true flag
        // turns on the extension option, so the spinner and the Extend button show.
        dialogs.showTimeLimitDialog(main.getFragmentManager(), "Your time is up.", times, DialogType.TIME_LIMIT, true, listener);
        Dialog dialog = dialog("Your time is up.");
        Spinner spinner = dialog.findViewById(R.id.spinner_time);
        // The first entry shows as the spinner's selected text. The second entry is read from the
        // adapter because it is not drawn.
        assertNotNull(text(dialog, "15 minutes"));
        assertEquals("30 minutes", spinner.getAdapter().getItem(1));
        // A layout check: the message, the spinner and both buttons must each be wider than a
        // quarter of the window, so none of them is squeezed beside the others.
        int quarter = main.getWindow().getDecorView().getWidth() / 4;
        for (View shown : Arrays.asList(text(dialog, "Your time is up."), spinner, text(dialog, "Extend"), text(dialog, "Lobby"))) {
            assertTrue(shown.getWidth() > quarter);
        }
        // Selecting the second entry makes the listener hear 30, the minutes taken from that
        // entry.
        spinner.setSelection(1);
        tap(dialog, "Extend");
        // A different message keeps the second dialog's lookup apart from the first dialog's.
        dialogs.showTimeLimitDialog(main.getFragmentManager(), "Time is up.", times, DialogType.TIME_LIMIT, true, listener);
        tap(dialog("Time is up."), "Lobby");

        assertEquals(Arrays.asList("extend 30", "lobby"), heard);
    }

    @Test
    public void theTimeLimitDialogWithoutTheExtendOptionOffersOnlyTheLobbyWithTheSharedStyleOrNone() throws Exception {
        start();
        CommonDialogs dialogs = middleLayer().getLobby().getCommonDialogs();
        List<String> times = Arrays.asList("15 minutes", "30 minutes");
        // Two passes: the first shows the dialog while the common styles hold the shared style,
        // and the second shows it after that style was removed.
        for (String message : Arrays.asList("Shared style.", "No style.")) {
            // The extension is off and no listener is given, so tapping Lobby has to work with no
            // listener at all.
            dialogs.showTimeLimitDialog(main.getFragmentManager(), message, times, DialogType.TIME_LIMIT, false, null);
            Dialog dialog = dialog(message);
            // The spinner is still in the layout but is not shown.
            assertFalse(dialog.findViewById(R.id.spinner_time).isShown());
            assertNull(text(dialog, "Extend"));
            tap(dialog, "Lobby");
            // Removing the "shared" id means the next pass builds the dialog without the shared
            // style.
            middleLayer().getLobbyRepository().getCommonStyles().getElementsIds().remove("shared");
        }
    }

    @Test
    public void aPushedBonusIsAnsweredToTheServerAndItsGamesStartFromTheirTiles() throws Exception {
        start();
        logIn("bob");

        // The first bonus is declined, so its answer comes first in what the server receives.
        server.pushBonus("B100", "10 free spins on Slot A?", true, false);
        tap(dialog("10 free spins on Slot A?"), "Decline");
        server.pushBonus("B300", "Two games on us?", true, false);
        tap(dialog("Two games on us?"), "Accept");
        // Accepting the second bonus opens a dialog with a tile for each bonus game.
        Dialog games = dialog("Your bonus games");
        RecyclerView tiles = view(games, RecyclerView.class);
        // Waits because the tiles are laid out after the dialog shows.
        await(() -> tiles.getChildCount() == 2);
        // The tile size is 96dp converted to pixels with the screen density and rounded. It must
        // match both a tile's width and the list's height.
        int size = Math.round(96 * main.getResources().getDisplayMetrics().density);
        assertEquals(size, tiles.getChildAt(1).getWidth());
        assertEquals(size, tiles.getHeight());
        // Tapping the first tile starts the game screen for a result and closes the games dialog.
        tiles.getChildAt(0).performClick();

        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("fruit_fiesta", started.getStringExtra(MultipleGamesActivity.GAME_ID));
        assertFalse(games.isShowing());
        // The two answers arrive in the order the dialogs were answered. Each names the bonus id
        // and whether the player accepted it.
        List<JsonObject> answers = received(SubmitDialogRequest.ID);
        assertEquals("B100", answers.get(0).get("bonusIdenifier").getAsString());
        assertFalse(answers.get(0).get("accept").getAsBoolean());
        assertEquals("B300", answers.get(1).get("bonusIdenifier").getAsString());
        assertTrue(answers.get(1).get("accept").getAsBoolean());
    }

    @Test
    public void waitingMessagesShowOneAtATimeAndABonusConfirmationIsAnsweredToTheServer() throws Exception {
        start();
        logIn("erin");

        // A waiting message is shown on login.
        Dialog welcome = dialog("Welcome back, Erin.");
        // After idling, only the welcome dialog is up. The bonus message waits until the welcome
        // is closed.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Cancelling the welcome lets the next waiting message show.
        welcome.cancel();
        Dialog bonus = dialog("Accept 20 free spins?");
        assertNotNull(text(bonus, "Accept"));
        tap(bonus, "Decline");

        // The answer reaches the server after the tap returns, so the test waits for it.
        await(() -> server.received(SubmitDialogRequest.ID).size() == 1);
        JsonObject answer = received(SubmitDialogRequest.ID).get(0);
        // "w5" is the id the server gave this waiting message.
        assertEquals("w5", answer.get("bonusIdenifier").getAsString());
        assertFalse(answer.get("accept").getAsBoolean());

        // The answered message is gone for her: the next login shows the welcome alone.
        logout();
        // The second login must show the welcome again but not the answered bonus.
        logIn("erin");
        dialog("Welcome back, Erin.").cancel();
        ShadowLooper.idleMainLooper();
        // After the welcome is cancelled, no dialog is left showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /**
     * Builds the JSON of a pushed toaster. The id goes into both the dialog id and the message,
     * the display time is 2 seconds, and there is a close button, an image and a button action for
     * a game. The extra text is spliced in just before the action, so a non-empty extra must end
     * with a comma. The message holds HTML, which the toaster renders: lookups match the text
     * without tags.
     */
    private static String toaster(String id, String action, String extra) {
        return "{\"dialogId\": \"" + id + "\", \"message\": \"<b>Free spins</b> for " + id + "\", \"dialogData\": {"
                + "\"timeToDisplay\": {\"value\": 2, \"timeUnit\": \"SECONDS\"}, \"closeButtonInput\": \"x\","
                + "\"imageUrl\": \"http://127.0.0.1:18080/web/images/toaster.png\", " + extra
                + "\"dialogAsButtonAction\": {\"_type\": \"" + action + "\", \"gameCode\": \"fruit_fiesta\"}}}";
    }

    /**
     * Taps the toaster that the server pushed, and gives the screen it opened.
     */
    private Intent tapToaster(String json, String id) throws Exception {
        server.pushToaster(json);
        Dialog toaster = dialog("Free spins for " + id);
        // Tapping the holder, the toaster's whole body, runs its button action and closes it.
        toaster.findViewById(R.id.toaster_holder).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(toaster.isShowing());
        Intent started = shadowOf(main).getNextStartedActivity();
        // Some actions start their screen plainly and others start it for a result. Whichever
        // screen was queued is returned.
        return started != null ? started : shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aPushedToasterShowsCountsDownAndItsTapsOpenTheirScreensAndReachTheServer() throws Exception {
        start();
        logIn("bob");

        // An empty action type and no extra give a toaster that is only watched and never tapped,
        // so it sends no answer.
        server.pushToaster(toaster("t1", "", ""));
        Dialog toaster = dialog("Free spins for t1");
        assertTrue(toaster.findViewById(R.id.close_button).isShown());
        ImageView image = toaster.findViewById(R.id.toaster_image);
        assertTrue(image.isShown());
        // Each poll advances the looper clock by 300 ms until the image has loaded.
        await(() -> {
            // Picasso's dispatcher batches its results after a delay on the looper clock.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return image.getDrawable() != null;
        });
        // The toaster closes by itself once its display time has passed.
        await(() -> !toaster.isShowing());

        String cashier = toaster("t2", ToasterDelegate.COM_PT_CASINO_PLATFORM_PLAYERMESSAGE_DIALOG_BUTTON_ACTION_OPEN_CASHIER, "");
        // The cashier action opens the page screen with the deposit URL type's id as its text.
        assertEquals(UrlType.DEPOSIT.id(), tapToaster(cashier, "t2").getStringExtra(Intent.EXTRA_TEXT));
        // The URL action takes its address from dialogAsButtonInput.
        String url = toaster("t3", ToasterDelegate.COM_PT_CASINO_PLATFORM_PLAYERMESSAGE_DIALOG_BUTTON_ACTION_OPEN_URL,
                "\"dialogAsButtonInput\": \"http://127.0.0.1:18080/web/games/help.html\",");
        assertEquals("http://127.0.0.1:18080/web/games/help.html", tapToaster(url, "t3").getStringExtra(Intent.EXTRA_TEXT));
        String game = toaster("t4", ToasterDelegate.COM_PT_CASINO_PLATFORM_PLAYERMESSAGE_DIALOG_BUTTON_ACTION_OPEN_GAME, "");
        assertEquals("fruit_fiesta", tapToaster(game, "t4").getStringExtra(MultipleGamesActivity.GAME_ID));

        // Each tap's answer goes to the server from another thread.
        await(() -> server.received(PlayerDialogSubmitRequest.ID).size() == 3);
        // Three answers, one per tapped toaster, each carrying the whole pushed JSON in tap order.
        List<String> taps = new ArrayList<>();
        for (JsonObject tap : received(PlayerDialogSubmitRequest.ID)) {
            taps.add(tap.get("submitInfoJson").getAsString());
        }
        assertEquals(Arrays.asList(cashier, url, game), taps);
    }

    @Test
    public void afterTheLastLoginTheNicknameIsAskedUntilTheServerTakesIt() throws Exception {
        start();
        // Logging in through the login form starts the popups that follow a login.
        LoginActivity login = openLogin(main);
        submit(shown(login, R.id.content_layout), "frank", "frank-pass");

        Dialog lastLogin = dialog("Last login");
        assertNotNull(text(lastLogin, "Welcome back, frank. Your last login was 2026-01-02 20:15:00."));
        tap(lastLogin, "Continue");
        // Continue on the last-login popup leads to the nickname dialog, which at first shows no
        // refusal text.
        Dialog nickname = dialog("Choose the nickname other players see.");
        assertNull(text(nickname, "This nickname cannot be used."));
        // The server refuses the nickname "x", so the dialog comes back with the refusal text.
        view(nickname, EditText.class).setText("x");
        tap(nickname, "OK");
        Dialog refused = dialog("This nickname cannot be used.");
        view(refused, EditText.class).setText("Frank8");
        tap(refused, "OK");

        // The login screen finishes only after the last popup has been answered.
        await(login::isFinishing);
        assertTrue(middleLayer().getLoginPopupsManager().isAllDialogsWereShowed());
        // The popups showed once, over the login screen.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(shown -> TheApp.find(shown.getWindow().getDecorView(),
                view -> view instanceof TextView && ((TextView) view).getText().toString().equals("Last login")) != null).count());
        // The second nickname request is the accepted one; the first is the refused "x".
        List<JsonObject> nicknames = received(UpdatePlayerInfoRequest.ID);
        assertEquals("Frank8", nicknames.get(1).get("nickname").getAsString());
        assertFalse(nickname.isShowing() || refused.isShowing());
    }

    @Test
    public void whenTheServerGoesDownRetryLogsInAgainAndCloseLogsOut() throws Exception {
        start();
        // The login events are kept to wait for the later outcomes. The port is kept so the server
        // can come back at the same address.
        List<UserService.LoginEvent> events = logIn("bob");
        int port = server.getPort();

        // With the server gone the app shows two dialogs, and the test checks both.
        server.stop();
        Dialog noConnection = dialog("No internet connection. Check your connection and try again.");
        dialog("Cannot connect to the casino. Please try again.");
        // Restarts the server on the same port so the app can reach it again.
        server = GameServer.start(port);
        // Waits for the app's reconnection attempt to end before Retry, so the retry logs in on
        // its own.
        await(() -> attemptEnded(middleLayer().getReconnectionManager()));
        tap(noConnection, "Retry");
        outcome(events, UserService.LoginState.LoggedIn);
        // After the login, every dialog has been closed.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        server.stop();
        // With the server down again, Close logs the player out and leaves the main screen's back
        // stack empty.
        tap(dialog("No internet connection. Check your connection and try again."), "Close");
        outcome(events, UserService.LoginState.LoggedOut);
        assertFalse(middleLayer().getUserService().getUserState().isLoggedIn);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        // A later login connects again: no connection while the server is down, logged in once it is back.
        await(() -> attemptEnded(middleLayer().getReconnectionManager()));
        middleLayer().getUserService().login("bob", "bob-pass");
        assertEquals("No internet connection. Check your connection and try again.", outcome(events, UserService.LoginState.Error).data);
        server = GameServer.start(port);
        logIn("bob");
    }
}
