/*
 * Checks DefaultReconnectionManager with a real NetworkImpl connected to a local GameServer. It
 * also uses a logged-out UserService and a Lobby, both made as dynamic proxies. The tests drive it
 * by dropping the server's connections and by switching Robolectric's active network. They then
 * read the dialogs the Lobby proxy recorded, the count of onReconnected calls, and whether the
 * network's NCNetworkManager was replaced by a new object. The local await() idles the main looper
 * between polls so that work posted to the main thread runs.
 */
package com.bralevo.middle.reconnection;

import static com.bralevo.middle.StandInMiddleLayer.attemptEnded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.language.LanguageManagerIml;
import com.bralevo.middle.model.config.FeatureConfig;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.network.NetworkImpl;
import com.bralevo.middle.settings.SettingsImpl;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.network.NCNetworkManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.GameServer;

/**
 * The reconnection rules for a logged-out player (re-login comes with the user service), against
 * the stand-in game server; the lobby's dialogs are recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultReconnectionManagerTest {
    /**
     * The proxy and the listener append here, and they may be called off the test thread, so a
     * concurrent list is used.
     */
    private final List<String> dialogs = new CopyOnWriteArrayList<>();
    private final AtomicInteger reconnected = new AtomicInteger();
    /**
     * Set by show and cleared by hide, then answered back to isNoConnectionDialogVisible, so the
     * manager sees the state of its own dialog.
     */
    private boolean noConnectionVisible;
    private Application context;
    private GameServer server;
    private Network network;
    private DefaultReconnectionManager manager;

    @Before
    public void start() throws Exception {
        server = GameServer.start(0);
        context = RuntimeEnvironment.getApplication();
        Repository repository = new Repository();
        // With offline mode disabled, the loss of connection goes through the no-connection
        // dialog.
        repository.setFeatureConfig(new Gson().fromJson("{\"offline_mode_enabled\": false}", FeatureConfig.class));
        network = new NetworkImpl(repository, new LanguageManagerIml(new SettingsImpl(context, repository)), context);
        // Blocks until the first connection is made, so each test starts online.
        network.connect(context, server.getPort(), "127.0.0.1", false).toBlocking().value();
        // Every call on this proxy returns a UserState with false flags and null fields, which
        // makes the player logged out.
        UserService loggedOut = (UserService) Proxy.newProxyInstance(UserService.class.getClassLoader(),
                new Class[]{UserService.class}, (p, method, args) -> new UserState(false, false, null, null, null));
        Lobby lobby = (Lobby) Proxy.newProxyInstance(Lobby.class.getClassLoader(), new Class[]{Lobby.class},
                (p, method, args) -> {
                    switch (method.getName()) {
                        case "isNoConnectionDialogVisible":
                            return noConnectionVisible;
                        case "showNoConnectionDialog":
                            noConnectionVisible = true;
                            // The second argument of showNoConnectionDialog is an array, and its
                            // contents are recorded, giving entries such as "noConnection
                            // [Retry]".
                            dialogs.add("noConnection " + Arrays.toString((Object[]) args[1]));
                            return null;
                        case "hideNoConnectionDialog":
                            noConnectionVisible = false;
                            return null;
                        default:
                            // Any other lobby call is recorded by its method name alone.
                            dialogs.add(method.getName());
                            return null;
                    }
                });
        manager = new DefaultReconnectionManager(context, lobby, network, loggedOut, repository);
        // The fragment manager comes from a fully set-up activity; navigateToMainScreen is left
        // empty, since these tests only count reconnections and failures.
        manager.onResume(Robolectric.buildActivity(Activity.class).setup().get().getFragmentManager(),
                new ReconnectionManager.ReconnectionListener() {
                    @Override
                    public void onReconnected() {
                        reconnected.incrementAndGet();
                    }

                    @Override
                    public void onFailedToReconnect() {
                        dialogs.add("failed");
                    }

                    @Override
                    public void navigateToMainScreen() {
                    }
                });
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Up to 500 rounds of 20 ms make about 10 seconds; on timeout it returns quietly and the
     * asserts that follow report the failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs tasks posted just as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lostConnectionReconnectsAndRetryAfterAFinishedAttemptStartsAnother() throws Exception {
        // Kept so that object identity shows whether reconnecting built a new manager.
        NCNetworkManager lost = network.getNetworkManager();
        server.dropConnections();
        // Waits for one reconnection, the dialog hidden again and the manager's attempt ended, so
        // the Retry below comes after a finished attempt.
        await(() -> reconnected.get() == 1 && !noConnectionVisible && attemptEnded(manager));
        assertEquals(1, reconnected.get());
        assertEquals("noConnection [Retry]", dialogs.get(0));
        assertFalse(noConnectionVisible);
        NCNetworkManager first = network.getNetworkManager();
        assertNotSame(lost, first);

        // Retry after a finished attempt must start a fresh one: the dialog shows "Retrying", a
        // second reconnection follows and the manager is replaced again.
        manager.onReconnectionDialogButtonClicked(ReconnectionManager.DialogAction.Retry);
        await(() -> reconnected.get() == 2);
        assertEquals(2, reconnected.get());
        assertTrue(dialogs.contains("noConnection [Retrying]"));
        assertNotSame(first, network.getNetworkManager());
    }

    @Test
    public void connectionLostOfflineReconnectsWhenTheNetworkReturns() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NCNetworkManager lost = network.getNetworkManager();
        server.dropConnections();
        await(() -> noConnectionVisible);
        // The extra 300 ms shows that no reconnection runs while offline: the network manager is
        // still the lost one.
        Thread.sleep(300);
        assertSame(lost, network.getNetworkManager());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The connectivity broadcast is what tells the manager the network is back, after which it
        // reconnects once.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> reconnected.get() == 1);
        assertEquals(1, reconnected.get());
        assertNotSame(lost, network.getNetworkManager());
    }
}
