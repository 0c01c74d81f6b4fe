package com.bralevo.unified;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.bralevo.middle.StandInMiddleLayer;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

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
        StandInServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        return Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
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
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        StandInServer.refuseConfig(false);
    }
}
