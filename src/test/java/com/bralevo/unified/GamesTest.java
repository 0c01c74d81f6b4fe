/*
 * Starts games from the main screen's tiles, tile menus, categories and tour under Robolectric,
 * and checks them in MultipleGamesActivity, whose game pages are WebViews in fragments tagged
 * firstGameFragment and secondGameFragment. Helpers tap until a start is recorded, read a page's
 * last loaded URL, and call methods on the page's "lobby" JavaScript interface as the game page
 * would. Real-mode URLs must carry a token the game server issued. The tests cover fun and real
 * starts, live games, the lost-connection message, unavailable native games, swapping and closing
 * games, the autoplay wheel, the launch confirmation, the lobby callbacks and the tour's finish
 * page.
 */
package com.bralevo.unified;

import static com.bralevo.middle.StandInMiddleLayer.analytics;
import static com.bralevo.middle.StandInMiddleLayer.await;
import static com.bralevo.unified.TheApp.logIn;
import static com.bralevo.unified.TheApp.menu;
import static com.bralevo.unified.TheApp.middleLayer;
import static com.bralevo.unified.TheApp.scrollTo;
import static com.bralevo.unified.TheApp.text;
import static com.bralevo.unified.TheApp.texts;
import static com.bralevo.unified.TheApp.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.multiple.MultipleGamesPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import standin.GameServer;
import standin.StandInServer;

/**
 * Games started from the main screen's tiles and tour, in the multiple-games screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LobbyApplication.class, qualifiers = "w360dp-h900dp")
public class GamesTest {
    /**
     * Base URL of the game pages; every expected page URL is built from it.
     */
    private static final String GAMES = "http://127.0.0.1:18080/web/games/";
    /**
     * Tag of the fragment that holds the first game's page.
     */
    private static final String FIRST = "firstGameFragment";
    /** A real-money page with the token the game server issued. */
    private static final String TOKEN = "\\Q" + GAMES + "GAME.html?mode=real&token=\\E[0-9a-f-]{36}";

    @After
    public void end() throws Exception {
        TheApp.end();
    }

    /** Taps until the game screen starts (a start within two seconds of the last one is dropped), and brings it up. */
    private static MultipleGamesActivity play(Activity from, Runnable tap) {
        // await reruns the lambda until it returns true, so the tap repeats until Robolectric
        // records a started activity; TheApp.next then brings that activity up.
        await(() -> {
            tap.run();
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return TheApp.next(from, MultipleGamesActivity.class);
    }

    private static WebView page(MultipleGamesActivity screen, String tag) {
        // Game pages live in framework fragments on getFragmentManager, not in support fragments,
        // and the fragment's view is the WebView itself.
        return (WebView) screen.getFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String url(MultipleGamesActivity screen, String tag) {
        // Null until the page has loaded a URL, which several tests wait for.
        return shadowOf(page(screen, tag)).getLastLoadedUrl();
    }

    /** What the game's page calls on the app's "lobby" object. */
    private static void call(MultipleGamesActivity screen, String tag, String name, Object... args) throws Exception {
        // Every public method with the given name is invoked with args on the interface registered
        // as "lobby", and the main looper is then drained so any UI work it posted runs.
        Object lobby = shadowOf(page(screen, tag)).getJavascriptInterface("lobby");
        for (Method method : lobby.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                // setAccessible lets the reflective call reach methods declared on a class that is
                // not public.
                method.setAccessible(true);
                method.invoke(lobby, args);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(AlertDialog dialog, String text) {
        // A null dialog counts as not showing the text.
        return dialog != null && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void anHtml5TileStartsForFunThenAfterLoginForRealOnceAndOfflineTheNoConnectionMessageShows() throws Exception {
        MainActivity main = TheApp.start();
        // "Play for fun" from the tile's menu while logged out loads the page with mode=fun and no
        // token.
        MultipleGamesActivity fun = play(main, () -> menu(tile(main, "Fruit Fiesta"), "Play for fun"));
        assertEquals(GAMES + "fruit_fiesta.html?mode=fun", url(fun, FIRST));
        assertTrue(analytics().contains("HTML5 game for fun {game=Fruit Fiesta}"));

        logIn("alice");
        MultipleGamesActivity real = play(main, () -> tile(main, "Fruit Fiesta").performClick());
        await(() -> url(real, FIRST) != null);
        // TOKEN quotes its fixed part between \Q and \E, so the dots and the ? match literally,
        // and then requires 36 lowercase hex digits or dashes; GAME is replaced with the page
        // name.
        assertTrue(url(real, FIRST), url(real, FIRST).matches(TOKEN.replace("GAME", "fruit_fiesta")));
        assertTrue(analytics().contains("HTML5 game for real {game=Fruit Fiesta}"));
        // A second tap right after the first start must start nothing, matching the two-second
        // window noted on play.
        tile(main, "Fruit Fiesta").performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());

        // A null active network makes the device look offline; taps repeat until the latest dialog
        // shows the localized no-internet text, and no game screen may start.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        await(() -> {
            tile(main, "Fruit Fiesta").performClick();
            return shows((AlertDialog) ShadowDialog.getLatestDialog(), I18N.get("LOBBY_NO_INTERNET_MESSAGE"));
        });
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void aLiveGameHasNoDemoModeInItsMenuAndStartsForRealWithItsLiveToken() throws Exception {
        MainActivity main = TheApp.start();
        logIn("alice");
        // Opens the tile's popup through its game_menu view and collects the item titles in order;
        // a live game offers no "Play for fun".
        tile(main, "Live Roulette").findViewById(R.id.game_menu).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i).getTitle().toString());
        }
        assertEquals(Arrays.asList("Game info", "Play for real"), items);

        MultipleGamesActivity live = play(main, () -> tile(main, "Live Roulette").performClick());
        await(() -> url(live, FIRST) != null);
        assertTrue(url(live, FIRST), url(live, FIRST).matches(TOKEN.replace("GAME", "live_roulette")));
        // The token request for the live game must carry serviceType live in its body.
        assertTrue(StandInServer.game().received(MessagesEnum.UMSGW_UMSGetTemporaryAuthenticationTokenRequest.getId())
                .stream().anyMatch(body -> body.contains("\"serviceType\":\"live\"")));
        assertTrue(analytics().contains("Live game for real {game=Live Roulette}"));
    }

    @Test
    public void withTheConnectionLostARealGameGetsNoTokenShowsTheNoConnectionMessageAndClosesOnOk() throws Exception {
        MainActivity main = TheApp.start();
        GameServer server = GameServer.start(0);
        // The middle layer is connected to a fresh GameServer, logged in, and the server is then
        // stopped, so the no-connection dialog is already up before the tap.
        await(middleLayer().getNetwork().connect(main, server.getPort(), "127.0.0.1", false).toCompletable());
        logIn("alice");
        server.stop();
        await(() -> main.getSupportFragmentManager().findFragmentByTag(UnifiedLobby.NO_CONNECTION_DIALOG_TAG) != null);

        MultipleGamesActivity screen = play(main, () -> tile(main, "Fruit Fiesta").performClick());
        // The screen's own message, beside the reconnection's dialogs.
        Predicate<Dialog> message = dialog -> texts(dialog.getWindow().getDecorView())
                .equals(Arrays.asList(I18N.get("LOBBY_NO_INTERNET_MESSAGE"), "OK"));
        // Waits for a shown dialog whose texts are exactly the message and "OK".
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(message));
        // No URL is loaded, because no token could be fetched.
        assertNull(url(screen, FIRST));
        ((AlertDialog) ShadowDialog.getShownDialogs().stream().filter(message).findFirst().get())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing OK must finish the game screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNativeGameWithoutItsModuleShowsAsUnavailable() throws Exception {
        MainActivity main = TheApp.start();
        logIn("alice");
        // Climbs from the "Slots" text to its first clickable ancestor and taps that; the loop
        // relies on some ancestor being clickable.
        View slots = scrollTo(main, view -> view instanceof TextView && "Slots".equals(((TextView) view).getText().toString()));
        while (!slots.isClickable()) {
            slots = (View) slots.getParent();
        }
        slots.performClick();
        // Golden Dragon's tile must give the unavailable toast and start no screen.
        tile(main, "Golden Dragon").performClick();
        assertEquals("This game is unavailable right now.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void aSecondGameSwapsWithTheBigOneClosesAndClosingTheLastAfterItsConfirmationReturnsToTheLobby() throws Exception {
        MainActivity main = TheApp.start();
        logIn("alice");
        MultipleGamesActivity screen = play(main, () -> tile(main, "Fruit Fiesta").performClick());
        // autoPlay true brings up the wheel; tapping Lucky Sevens there opens it in the second
        // fragment with its own token and makes first_switch_view visible.
        call(screen, FIRST, "autoPlay", true);
        text(screen.findViewById(R.id.games_wheel_container), "Lucky Sevens").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> url(screen, "secondGameFragment") != null);
        assertTrue(url(screen, "secondGameFragment").matches(TOKEN.replace("GAME", "lucky_sevens")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.first_switch_view).getVisibility());

        // Tapping first_switch_view hides it; closing the second game removes its fragment but
        // keeps the screen open.
        screen.findViewById(R.id.first_switch_view).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.first_switch_view).getVisibility());
        screen.findViewById(R.id.second_close_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getFragmentManager().findFragmentByTag("secondGameFragment"));
        assertFalse(screen.isFinishing());

        // Back asks before leaving; told not to ask again, the next game's back leaves at once.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(exit, "Leave the game?"));
        // Ticking "Don't ask again" before confirming means the next screen's back finishes at
        // once, with no dialog.
        text(exit.getWindow().getDecorView(), "Don't ask again").performClick();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        MultipleGamesActivity next = play(main, () -> tile(main, "Lucky Sevens").performClick());
        next.onBackPressed();
        assertTrue(next.isFinishing());
    }

    @Test
    public void theWheelShowsTheOtherHtml5GamesDuringRealAutoplayAndAnotherGameOpensInANewScreenOnceConfirmed() throws Exception {
        MainActivity main = TheApp.start();
        logIn("alice");
        MultipleGamesActivity screen = play(main, () -> tile(main, "Fruit Fiesta").performClick());
        // Start time for the two-second wait further down.
        long started = System.currentTimeMillis();
        View wheel = ((ViewGroup) screen.findViewById(R.id.games_wheel_container)).getChildAt(0);
        // The wheel stays hidden until autoPlay true, then lists the other five HTML5 games in
        // order without Fruit Fiesta, and hides again on false.
        assertFalse(wheel.isShown());

        call(screen, FIRST, "autoPlay", true);
        assertTrue(wheel.isShown());
        assertEquals(Arrays.asList("Lucky Sevens", "Pharaoh's Gold", "Royal Roulette", "Classic Blackjack", "Baccarat Deluxe"),
                texts(wheel));
        call(screen, FIRST, "autoPlay", false);
        assertFalse(wheel.isShown());

        // launchGame asks for confirmation; the test waits until more than two seconds after the
        // screen opened, so the launch falls outside the two-second window noted on play, and then
        // confirms.
        call(screen, FIRST, "launchGame", "lucky_sevens");
        await(() -> System.currentTimeMillis() - started > 2000);
        launchConfirmation(screen).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        // The new screen is started for result with request code 10000 and lucky_sevens as its
        // GAME_ID.
        assertEquals(10000, next.requestCode);
        assertEquals("lucky_sevens", next.intent.getStringExtra(MultipleGamesActivity.GAME_ID));
    }

    private static AlertDialog launchConfirmation(MultipleGamesActivity screen) {
        // Drains the looper so the confirmation DialogFragment is added before it is looked up by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) screen.getFragmentManager().findFragmentByTag("showLaunchGameConfirmationMessage")).getDialog();
    }

    @Test
    public void aGamesRequestForAnotherGameWaitsForTheConfirmationAndAnAdvisorLeftWithoutAResultKeepsTheGame() throws Exception {
        MainActivity main = TheApp.start();
        logIn("alice");
        MultipleGamesActivity screen = play(main, () -> tile(main, "Fruit Fiesta").performClick());
        long started = System.currentTimeMillis();
        // The game advisor's screen left with back gives no result.
        screen.onActivityResult(MultipleGamesActivity.GAME_ADVISOR_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        // A cancelled advisor result with null data must leave the game open.
        assertFalse(screen.isFinishing());

        // goToGame waits for the confirmation instead of finishing; declining keeps the screen.
        screen.goToGame("lucky_sevens");
        assertFalse(screen.isFinishing());
        launchConfirmation(screen).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        await(() -> System.currentTimeMillis() - started > 2000);
        // The second attempt, more than two seconds after the start, is confirmed and opens
        // lucky_sevens.
        screen.goToGame("lucky_sevens");
        launchConfirmation(screen).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals("lucky_sevens", shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra(MultipleGamesActivity.GAME_ID));
    }

    @Test
    public void aGameHandsTheLoginGameInfoDepositAndAUrlToTheLobbyWhichOpensTheirScreens() throws Exception {
        MainActivity main = TheApp.start();
        // Keeps the platform's current lobby and installs a proxy that records each call's name
        // with its arguments after the first, then forwards the call to the real lobby; a call
        // with no arguments is recorded as name[].
        GamesLobbyInterface lobby = MultipleGamesPlatform.get().getLobby();
        List<String> calls = new ArrayList<>();
        MultipleGamesPlatform.get().init((GamesLobbyInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{GamesLobbyInterface.class}, (proxy, method, args) -> {
                    List<Object> given = args == null ? new ArrayList<>() : Arrays.asList(args);
                    calls.add(method.getName() + given.subList(Math.min(1, given.size()), given.size()));
                    return method.invoke(lobby, args);
                }));
        MultipleGamesActivity screen = play(main, () -> menu(tile(main, "Fruit Fiesta"), "Play for fun"));

        // showLogin starts the login screen for result with LOGIN_REQUEST_CODE; after logIn,
        // handing back RESULT_OK makes the page reload with a real token.
        call(screen, FIRST, "showLogin");
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MultipleGamesActivity.LOGIN_REQUEST_CODE, login.requestCode);
        logIn("alice");
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
        await(() -> url(screen, FIRST).matches(TOKEN.replace("GAME", "fruit_fiesta")));

        call(screen, FIRST, "openGameInfo", "fruit_fiesta");
        call(screen, FIRST, "showDeposit");
        // showDeposit must start an activity, and openUrl starts one that carries the URL in
        // EXTRA_TEXT.
        assertTrue(shadowOf(screen).getNextStartedActivity() != null);
        call(screen, FIRST, "openUrl", GAMES + "help.html");
        assertEquals(GAMES + "help.html", shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        // containsAll lets other lobby calls be recorded in between.
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("showLogin[1]", "openGameInfo[fruit_fiesta]",
                "openDepositPage[]", "openUrl[, " + GAMES + "help.html]")));
    }

    @Test
    public void theTourFromTheMainScreenPlaysItsGameAndItsFinishPageShowsWhenTheGameCloses() throws Exception {
        MainActivity main = TheApp.start();
        // Finds the tour through its category_title text "Pharaoh's Gold"; it opens the
        // pharaoh_gold page in fun mode.
        View tour = scrollTo(main, view -> view.getId() == R.id.category_title && "Pharaoh's Gold".equals(((TextView) view).getText().toString()));
        MultipleGamesActivity screen = play(main, tour::performClick);
        assertEquals(GAMES + "pharaoh_gold.html?mode=fun", url(screen, FIRST));

        // finishGame from the page starts, from the main screen, an activity whose EXTRA_TEXT is
        // the tour's finish page with its game and certificate values.
        call(screen, FIRST, "finishGame");
        Intent finish = shadowOf(main).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/web/tour/finish.html?game=pharaoh_gold&certificate=7",
                finish.getStringExtra(Intent.EXTRA_TEXT));
    }
}
