/*
 * Drives a WaitingMessagesManagerImpl against a locally started GameServer. A real network
 * connects and logs in as "alice", while the user service, dialogs and lobby are dynamic proxies
 * that write what would be displayed into one shared list. A login event pushed through a subject
 * brings up the acceptable-bonus dialog, and onBeforeLogout brings up a plain message; the
 * assertions check both entries in that order.
 */
package com.bralevo.middle.waitingmessages;

import static com.bralevo.middle.StandInMiddleLayer.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.language.LanguageManagerIml;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.network.NetworkImpl;
import com.bralevo.middle.settings.SettingsImpl;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.model.LoginCredentials;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;
import standin.GameServer;

/**
 * Waiting messages of the stand-in server's player "alice", shown through the lobby's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitingMessagesManagerImplTest {
    /**
     * Each displayed text is appended here in order, by both the builder proxy and the dialogs
     * proxy, so its size counts the dialogs shown so far.
     */
    private final List<String> shown = new ArrayList<>();
    private GameServer server;

    @Before
    public void start() throws Exception {
        // Port 0 is passed and the real port is read back through getPort() when connecting.
        server = GameServer.start(0);
    }

    @After
    public void stop() throws Exception {
        // Stopping after each test lets the next test start its own server.
        server.stop();
    }

    /**
     * The cast is unchecked because Proxy returns Object; the proxy implements only the given
     * interface and sends every call to the handler.
     */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, handler);
    }

    @Test
    public void loginMessagesShowAfterLoginAndLogoutMessagesBeforeLogout() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Repository repository = new Repository();
        // The repository gets a licensee config with only casino_name set, parsed by Gson, before
        // the network is built on it.
        repository.setLicenseeEnvironmentConfig(new Gson().fromJson("{\"casino_name\": \"bralevo\"}", LicenseeEnvironmentConfig.class));
        Network network = new NetworkImpl(repository, new LanguageManagerIml(new SettingsImpl(context, repository)), context);
        UmsService umsService = new UmsService(network, repository);
        // Blocks until the connection completes, so the login below runs over an open connection.
        network.connect(context, server.getPort(), "127.0.0.1", false).toBlocking().value();
        LoginCredentials alice = new LoginCredentials();
        alice.setLoginName("alice");
        alice.setPassword("alice-pass");
        // Waits for the login to finish, so the manager starts with alice logged in on the server.
        umsService.loginWithPassword(alice).await();

        PublishSubject<UserService.LoginEvent> loginEvents = PublishSubject.create();
        // Every UserService method returns this subject, so whichever login-event stream the
        // manager subscribes to is the one the test pushes into.
        UserService userService = proxy(UserService.class, (p, method, args) -> loginEvents);
        // A one-element array lets the lambda keep the last text set through message; show then
        // records that text.
        String[] message = new String[1];
        CommonDialogs.Builder builder = proxy(CommonDialogs.Builder.class, (p, method, args) -> {
            if (method.getName().equals("message")) {
                message[0] = (String) args[0];
            } else if (method.getName().equals("show")) {
                shown.add(message[0]);
            }
            // Returning the proxy itself keeps the builder's calls chainable.
            return p;
        });
        CommonDialogs dialogs = proxy(CommonDialogs.class, (p, method, args) -> {
            switch (method.getName()) {
                // Reporting that no dialog is shown means the manager has no open dialog to wait
                // on.
                case "isDialogShown":
                    return false;
                case "showBonusMessageAcceptableDialog":
                    // Records the message argument followed by the bundle's dialog id, for example
                    // "Accept 10 free spins on Slot A? w1".
                    shown.add(args[2] + " " + ((Bundle) args[3]).getString(WaitingMessagesManagerImpl.EXTRA_DIALOG_ID));
                    return null;
                default:
                    // Any other dialogs call hands back the builder, so plain messages go through
                    // message and then show.
                    return builder;
            }
        });
        // Every lobby method returns the dialogs proxy.
        Lobby lobby = proxy(Lobby.class, (p, method, args) -> dialogs);

        WaitingMessagesManagerImpl manager = new WaitingMessagesManagerImpl(network, umsService, userService, lobby);
        // The manager is resumed on a real Robolectric activity before the login event, so it has
        // an activity to show on.
        manager.onResume(Robolectric.buildActivity(Activity.class).setup().get());
        loginEvents.onNext(new UserService.LoginEvent(UserService.LoginState.LoggedIn));
        // await polls until the condition holds, since the dialog arrives asynchronously after the
        // event.
        await(() -> shown.size() == 1);
        assertEquals("Accept 10 free spins on Slot A? w1", shown.get(0));

        // The logout message must arrive through the builder as the second entry.
        manager.onBeforeLogout();
        await(() -> shown.size() == 2);
        assertEquals("Your free spins wait for you.", shown.get(1));
    }
}
