package com.bralevo.middle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.bralevo.game.MultipleGamesManagerImpl;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.game.multiple.MultipleGamesWheel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Completable;
import standin.GameServer;
import standin.StandInServer;

/**
 * The MiddleLayer as the app builds it, on the stand-in servers, with a Lobby test double (the
 * Lobby implementation comes with the app's start) that records the methods called on it; as the
 * games' GamesLobbyInterface it hands on the middle layer's services.
 */
public final class StandInMiddleLayer {
    public static final List<String> lobbyCalls = new CopyOnWriteArrayList<>();
    /**
     * The alerts shown through the double's CommonDialogs builder: "requestId message".
     */
    public static final List<String> dialogs = new CopyOnWriteArrayList<>();

    private StandInMiddleLayer() {
    }

    public static MiddleLayer create() throws IOException {
        StandInServer.start();
        Application context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        AtomicReference<MiddleLayer> middleLayer = new AtomicReference<>();
        CommonDialogs commonDialogs = proxy(CommonDialogs.class, (p, method, args) -> method.getName().equals("builder") ? builder() : null);
        MultipleGamesWheel wheel = proxy(MultipleGamesWheel.class, (p, method, args) -> method.getName().equals("getView") ? new View(context) : null);
        Lobby lobby = proxy(Lobby.class, (proxy, method, args) -> {
            lobbyCalls.add(method.getName());
            MiddleLayer m = middleLayer.get();
            switch (method.getName()) {
                case "getCommonDialogs": return commonDialogs;
                case "isConfigurationValid": return true;
                case "getAnalytics": return m.getAnalytics();
                case "getLoginPopupManager": return m.getLoginPopupsManager();
                case "getReconnectionManager": return m.getReconnectionManager();
                case "getGameTour": return m.getGameTour();
                case "getMultipleGamesManager": return new MultipleGamesManagerImpl(m.getGamesRepository());
                case "createMultipleGamesWheel": return wheel;
                default: return method.getReturnType() == boolean.class ? false : null;
            }
        });
        middleLayer.set(MiddleLayer.create(context, lobby));
        return middleLayer.get();
    }

    private static CommonDialogs.Builder builder() {
        String[] alert = {"0", null};
        return proxy(CommonDialogs.Builder.class, (p, method, args) -> {
            if (method.getName().equals("requestId") || method.getName().equals("message")) {
                alert[method.getName().equals("message") ? 1 : 0] = String.valueOf(args[0]);
            } else if (method.getName().equals("show")) {
                dialogs.add(alert[0] + " " + alert[1]);
            }
            return p;
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        Class<?>[] types = type == Lobby.class ? new Class[]{Lobby.class, GamesLobbyInterface.class} : new Class[]{type};
        return (T) Proxy.newProxyInstance(type.getClassLoader(), types, handler);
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
     * Runs the main looper until the condition holds; fails after 10 seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
}
