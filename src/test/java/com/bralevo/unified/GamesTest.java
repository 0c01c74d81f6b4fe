package com.bralevo.unified;

import static com.bralevo.middle.StandInMiddleLayer.analytics;
import static com.bralevo.middle.StandInMiddleLayer.await;
import static com.bralevo.middle.StandInMiddleLayer.loginEvents;
import static com.bralevo.middle.StandInMiddleLayer.outcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.multiple.MultipleGamesPlatform;
import com.bralevo.unified.view.GameItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * Games started from the main screen's tiles and tour, in the multiple-games screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LobbyApplication.class, qualifiers = "w360dp-h900dp")
public class GamesTest {
    private static final String GAMES = "http://127.0.0.1:18080/web/games/";
    private static final String FIRST = "firstGameFragment";

    @After
    public void end() throws Exception {
        TheApp.end();
    }

    private static MiddleLayer middleLayer() {
        return ((LobbyApplication) RuntimeEnvironment.getApplication()).getMiddleLayer();
    }

    private static void login() {
        List<UserService.LoginEvent> events = loginEvents(middleLayer());
        middleLayer().getUserService().login("alice", "alice-pass");
        outcome(events, UserService.LoginState.LoggedIn);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, Predicate<View> which) {
        if (which.test(view)) {
            return (V) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), which);
            if (found != null) {
                return (V) found;
            }
        }
        return null;
    }

    private static Predicate<View> text(int id, String text) {
        return view -> view instanceof TextView && view.getId() == id && text.equals(((TextView) view).getText().toString());
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static GameItemView tile(Activity main, String name) {
        TextView title = find(main.findViewById(R.id.games_list), text(R.id.game_name, name));
        return (GameItemView) title.getParent();
    }

    /** The tile's menu action "play for fun". */
    private static void playForFun(GameItemView tile, String gameId) {
        try {
            Field callback = GameItemView.class.getDeclaredField("callback");
            callback.setAccessible(true);
            ((IGameItemView.ICallback) callback.get(tile)).onMenuClick(middleLayer().getGamesRepository().getLobbyGame(gameId),
                    IGameItemView.MenuAction.PlayForFun, tile);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps until the game screen starts (a start within two seconds of the last one is dropped), and brings it up. */
    private static MultipleGamesActivity play(Activity from, Runnable tap) {
        await(() -> {
            tap.run();
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return TheApp.next(from, MultipleGamesActivity.class);
    }

    private static WebView page(MultipleGamesActivity screen, String tag) {
        return (WebView) screen.getFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String url(MultipleGamesActivity screen, String tag) {
        return shadowOf(page(screen, tag)).getLastLoadedUrl();
    }

    /** What the game's page calls on the app's "lobby" object. */
    private static void call(MultipleGamesActivity screen, String tag, String name, Object... args) throws Exception {
        Object lobby = shadowOf(page(screen, tag)).getJavascriptInterface("lobby");
        for (Method method : lobby.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(lobby, args);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(AlertDialog dialog, String text) {
        return dialog != null && texts(dialog.getWindow().getDecorView(), new ArrayList<>()).contains(text);
    }

    @Test
    public void anHtml5TileStartsForFunThenAfterLoginForRealOnceAndOfflineTheNoConnectionMessageShows() throws Exception {
        MainActivity main = TheApp.start();
        MultipleGamesActivity fun = play(main, () -> playForFun(tile(main, "Fruit Fiesta"), "fruit_fiesta"));
        assertEquals(GAMES + "fruit_fiesta.html?mode=fun", url(fun, FIRST));
        assertTrue(analytics().contains("HTML5 game for fun {game=Fruit Fiesta}"));

        login();
        MultipleGamesActivity real = play(main, () -> tile(main, "Fruit Fiesta").performClick());
        assertEquals(GAMES + "fruit_fiesta.html?mode=real", url(real, FIRST));
        assertTrue(analytics().contains("HTML5 game for real {game=Fruit Fiesta}"));
        tile(main, "Fruit Fiesta").performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());

        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        await(() -> {
            tile(main, "Fruit Fiesta").performClick();
            return shows((AlertDialog) ShadowDialog.getLatestDialog(), I18N.get("LOBBY_NO_INTERNET_MESSAGE"));
        });
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void aLiveGameHasNoDemoModeAndStartsForReal() throws Exception {
        MainActivity main = TheApp.start();
        login();
        assertFalse(middleLayer().getGameLayer().isDemoModeSupported(middleLayer().getGamesRepository().getLobbyGame("live_roulette")));

        MultipleGamesActivity live = play(main, () -> tile(main, "Live Roulette").performClick());
        assertEquals(GAMES + "live_roulette.html?mode=real", url(live, FIRST));
        assertTrue(analytics().contains("Live game for real {game=Live Roulette}"));
    }

    @Test
    public void aSecondGameSwapsWithTheBigOneClosesAndClosingTheLastReturnsToTheLobby() throws Exception {
        MainActivity main = TheApp.start();
        login();
        MultipleGamesActivity screen = play(main, () -> tile(main, "Fruit Fiesta").performClick());
        call(screen, FIRST, "autoPlay", true);
        find(screen.findViewById(R.id.games_wheel_container), text(View.NO_ID, "Lucky Sevens")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GAMES + "lucky_sevens.html?mode=real", url(screen, "secondGameFragment"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.first_switch_view).getVisibility());

        screen.findViewById(R.id.first_switch_view).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.first_switch_view).getVisibility());
        screen.findViewById(R.id.second_close_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getFragmentManager().findFragmentByTag("secondGameFragment"));
        assertFalse(screen.isFinishing());

        call(screen, FIRST, "finishGame");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theWheelShowsTheOtherHtml5GamesDuringRealAutoplayAndAnotherGameOpensInANewScreenOnceConfirmed() throws Exception {
        MainActivity main = TheApp.start();
        login();
        MultipleGamesActivity screen = play(main, () -> tile(main, "Fruit Fiesta").performClick());
        long started = System.currentTimeMillis();
        View wheel = ((ViewGroup) screen.findViewById(R.id.games_wheel_container)).getChildAt(0);
        assertFalse(wheel.isShown());

        call(screen, FIRST, "autoPlay", true);
        assertTrue(wheel.isShown());
        assertEquals(Arrays.asList("Lucky Sevens", "Pharaoh's Gold", "Royal Roulette", "Classic Blackjack", "Baccarat Deluxe"),
                texts(wheel, new ArrayList<>()));
        call(screen, FIRST, "autoPlay", false);
        assertFalse(wheel.isShown());

        call(screen, FIRST, "launchGame", "lucky_sevens");
        await(() -> System.currentTimeMillis() - started > 2000);
        ((AlertDialog) ((DialogFragment) screen.getFragmentManager().findFragmentByTag("showLaunchGameConfirmationMessage"))
                .getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(10000, next.requestCode);
        assertEquals("lucky_sevens", next.intent.getStringExtra(MultipleGamesActivity.GAME_ID));
    }

    @Test
    public void aGameHandsTheLoginGameInfoDepositAndAUrlToTheLobbyWhichOpensTheirScreens() throws Exception {
        MainActivity main = TheApp.start();
        GamesLobbyInterface lobby = MultipleGamesPlatform.get().getLobby();
        List<String> calls = new ArrayList<>();
        MultipleGamesPlatform.get().init((GamesLobbyInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{GamesLobbyInterface.class}, (proxy, method, args) -> {
                    List<Object> given = args == null ? new ArrayList<>() : Arrays.asList(args);
                    calls.add(method.getName() + given.subList(Math.min(1, given.size()), given.size()));
                    return method.invoke(lobby, args);
                }));
        MultipleGamesActivity screen = play(main, () -> playForFun(tile(main, "Fruit Fiesta"), "fruit_fiesta"));

        call(screen, FIRST, "showLogin");
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MultipleGamesActivity.LOGIN_REQUEST_CODE, login.requestCode);
        login();
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(GAMES + "fruit_fiesta.html?mode=real", url(screen, FIRST));

        call(screen, FIRST, "openGameInfo", "fruit_fiesta");
        call(screen, FIRST, "showDeposit");
        assertTrue(shadowOf(screen).getNextStartedActivity() != null);
        call(screen, FIRST, "openUrl", GAMES + "help.html");
        assertEquals(GAMES + "help.html", shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("showLogin[1]", "openGameInfo[fruit_fiesta]",
                "openDepositPage[]", "openUrl[, " + GAMES + "help.html]")));
    }

    @Test
    public void theTourFromTheMainScreenPlaysItsGameAndItsFinishPageShowsWhenTheGameCloses() throws Exception {
        MainActivity main = TheApp.start();
        RecyclerView list = main.findViewById(R.id.games_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        MultipleGamesActivity screen = play(main, () -> find(list, text(R.id.category_title, "Pharaoh's Gold")).performClick());
        assertEquals(GAMES + "pharaoh_gold.html?mode=fun", url(screen, FIRST));

        call(screen, FIRST, "finishGame");
        Intent finish = shadowOf(main).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/web/tour/finish.html?game=pharaoh_gold&certificate=7",
                finish.getStringExtra(Intent.EXTRA_TEXT));
    }
}
