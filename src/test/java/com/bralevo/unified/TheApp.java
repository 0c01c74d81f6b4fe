package com.bralevo.unified;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.StandInMiddleLayer;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.multiple.MultipleGamesPlatform;
import com.bralevo.unified.view.GameItemView;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import standin.StandInServer;

/**
 * The app as a user starts it, on the stand-in servers: the launcher, then each screen it starts.
 * Tests that use it run with @Config(application = LobbyApplication.class) and call {@link #end()}
 * after each test.
 */
public final class TheApp {

    private TheApp() {
    }

    public static SplashActivity launch() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    public static SplashActivity launch(Intent intent) throws Exception {
        StandInServer.start();
        // The game platform drops a start within 2 s of the last one, which another test may have made.
        Field lastStart = MultipleGamesPlatform.class.getDeclaredField("sLastGameStart");
        lastStart.setAccessible(true);
        lastStart.setLong(null, 0L);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Waits until the activity starts another screen, and brings that one up. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A next(Activity activity, Class<A> type) {
        StandInMiddleLayer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static MainActivity start() throws Exception {
        return next(launch(), MainActivity.class);
    }

    /** Picasso's singleton can be set once per class loader, and every test makes a new app. */
    public static void end() throws Exception {
        // The test's app lives on: when its server stops later, its screen shows no reconnection dialog over the next test.
        middleLayer().getReconnectionManager().onPause();
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        StandInServer.refuseConfig(false);
        StandInServer.minVersionCode(-1);
    }

    public static MiddleLayer middleLayer() {
        return ((LobbyApplication) RuntimeEnvironment.getApplication()).getMiddleLayer();
    }

    /** Logs the player in (password "user-pass") and waits for it; gives the login events from then on. */
    public static List<UserService.LoginEvent> logIn(String user) {
        List<UserService.LoginEvent> events = StandInMiddleLayer.loginEvents(middleLayer());
        middleLayer().getUserService().login(user, user + "-pass");
        StandInMiddleLayer.outcome(events, UserService.LoginState.LoggedIn);
        return events;
    }

    /** The texts of the shown text views under the view. */
    public static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        find(view, shown -> {
            if (shown instanceof TextView && shown.isShown()) {
                into.add(((TextView) shown).getText().toString());
            }
            return false;
        });
        return into;
    }

    /** The first view under this one (itself included) that matches, or null. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View view, Predicate<View> which) {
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

    /** The shown text view with that text, or null. */
    public static TextView text(View view, String text) {
        return find(view, shown -> shown instanceof TextView && shown.isShown() && text.equals(((TextView) shown).getText().toString()));
    }

    /** The shown view that matches, once there: the screen's list scrolls down to it. */
    public static <V extends View> V scrollTo(Activity activity, Predicate<View> which) {
        View root = activity.getWindow().getDecorView();
        AtomicReference<V> found = new AtomicReference<>();
        StandInMiddleLayer.await(() -> {
            found.set(find(root, view -> view.isShown() && which.test(view)));
            RecyclerView list = find(root, view -> view instanceof RecyclerView && view.isShown() && view.canScrollVertically(1));
            if (found.get() == null && list != null) {
                list.scrollBy(0, list.getHeight() / 2);
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** The game's tile on the screen. */
    public static GameItemView tile(Activity activity, String name) {
        TextView title = scrollTo(activity, view -> view.getId() == R.id.game_name && name.equals(((TextView) view).getText().toString()));
        return (GameItemView) title.getParent();
    }

    /** Picks the item of the tile's menu. */
    public static void menu(GameItemView tile, String item) {
        tile.findViewById(R.id.game_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem menuItem = popup.getMenu().getItem(i);
            if (item.equals(menuItem.getTitle().toString())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menuItem);
                return;
            }
        }
        throw new AssertionError(item + " not in the menu");
    }
}
