package com.bralevo.middle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.bralevo.middle.reconnection.DefaultReconnectionManager;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.GamesLobbyInterface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Completable;
import rx.Subscription;
import standin.GameServer;
import standin.StandInServer;

/**
 * The MiddleLayer as the app builds it, on the stand-in servers, with a Lobby test double (the
 * Lobby implementation comes with the app's start) that records the methods called on it and
 * hands on the middle layer's analytics; it is also a GamesLobbyInterface, as the game layer takes one.
 */
public final class StandInMiddleLayer {
    public static final List<String> lobbyCalls = new CopyOnWriteArrayList<>();

    private StandInMiddleLayer() {
    }

    public static MiddleLayer create() throws IOException {
        StandInServer.start();
        Application context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        AtomicReference<MiddleLayer> middleLayer = new AtomicReference<>();
        Lobby lobby = (Lobby) Proxy.newProxyInstance(Lobby.class.getClassLoader(), new Class[]{Lobby.class, GamesLobbyInterface.class},
                (proxy, method, args) -> {
                    lobbyCalls.add(method.getName());
                    if (method.getName().equals("getAnalytics")) {
                        return middleLayer.get().getAnalytics();
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        middleLayer.set(MiddleLayer.create(context, lobby));
        return middleLayer.get();
    }

    /**
     * Built and through loadInitialConfigs(true).
     */
    public static MiddleLayer start() throws IOException {
        MiddleLayer middleLayer = create();
        await(middleLayer.loadInitialConfigs(true));
        return middleLayer;
    }

    /**
     * Started, then moved onto a game server of the test's own.
     */
    public static MiddleLayer start(GameServer server) throws IOException {
        MiddleLayer middleLayer = start();
        await(middleLayer.getNetwork().connect(RuntimeEnvironment.getApplication(), server.getPort(), "127.0.0.1", false)
                .toCompletable());
        return middleLayer;
    }

    public static void await(Completable completable) {
        AtomicReference<Object> end = new AtomicReference<>();
        completable.subscribe(() -> end.set("completed"), end::set);
        await(() -> end.get() != null);
        if (end.get() instanceof Throwable) {
            throw new AssertionError((Throwable) end.get());
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after 30 seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The login events from now on, as the screens get them.
     */
    public static List<UserService.LoginEvent> loginEvents(MiddleLayer middleLayer) {
        List<UserService.LoginEvent> events = new CopyOnWriteArrayList<>();
        middleLayer.getUserService().getLoginEventObservable().subscribe(events::add);
        return events;
    }

    /**
     * Waits for the login event that ends a chain (the first that is not Loading; a LoggedOut only
     * when that is the one expected, as a logout may still be ending), checks it and gives it.
     */
    public static UserService.LoginEvent outcome(List<UserService.LoginEvent> events, UserService.LoginState expected) {
        AtomicReference<UserService.LoginEvent> outcome = new AtomicReference<>();
        await(() -> {
            for (UserService.LoginEvent event : events) {
                if (event.loginState != UserService.LoginState.Loading
                        && (event.loginState != UserService.LoginState.LoggedOut || expected == UserService.LoginState.LoggedOut)) {
                    outcome.set(event);
                    return true;
                }
            }
            return false;
        });
        events.clear();
        assertEquals(expected, outcome.get().loginState);
        return outcome.get();
    }

    /**
     * What the in-house analytics tracker of the stand-in SDK list logged: "name {params}".
     */
    public static List<String> analytics() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PtTracker")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * The reconnection manager's attempt has ended: it lets the attempt's subscription go only after
     * the attempt's callback returns, and until then a Retry starts no new attempt.
     */
    public static boolean attemptEnded(ReconnectionManager manager) {
        try {
            Field attempt = DefaultReconnectionManager.class.getDeclaredField("subscription");
            attempt.setAccessible(true);
            Subscription subscription = (Subscription) attempt.get(manager);
            return subscription == null || subscription.isUnsubscribed();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
