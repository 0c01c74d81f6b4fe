package com.bralevo.middle.userservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.language.LanguageManagerIml;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.network.NetworkImpl;
import com.bralevo.middle.settings.SettingsImpl;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.userservice.nickname.NicknameManagerImpl;
import com.bralevo.unified.commons.LoginPopupsManager;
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

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.GameServer;

/**
 * The popups after a login, shown through the dialogs over the activity, with the nickname set on
 * the game-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPopupsManagerImplTest {
    private final List<String> dialogs = new ArrayList<>();
    private GameServer server;
    private UmsService umsService;
    private LoginPopupsManager popups;
    private PopupsActivity activity;

    public static class PopupsActivity extends Activity implements LoginPopupsManager.Listener {
        boolean told;

        @Override
        public void onLoginPopupsWereShowed() {
            told = true;
        }
    }

    @Before
    public void connect() {
        server = startServer();
        Application context = RuntimeEnvironment.getApplication();
        Repository repository = new Repository();
        repository.setLicenseeEnvironmentConfig(new Gson().fromJson("{\"casino_name\": \"bralevo\"}", LicenseeEnvironmentConfig.class));
        Network network = new NetworkImpl(repository, new LanguageManagerIml(new SettingsImpl(context, repository)), context);
        network.connect(context, server.getPort(), "127.0.0.1", false).toBlocking().value();
        umsService = new UmsService(network, repository);
        CommonDialogs commonDialogs = (CommonDialogs) Proxy.newProxyInstance(CommonDialogs.class.getClassLoader(),
                new Class<?>[]{CommonDialogs.class}, (proxy, method, args) -> {
                    dialogs.add(method.getName() + Arrays.asList(args).subList(1, args.length));
                    return null;
                });
        popups = new LoginPopupsManagerImpl(umsService, commonDialogs, repository, new NicknameManagerImpl(network));
        activity = Robolectric.buildActivity(PopupsActivity.class).get();
    }

    private static GameServer startServer() {
        try {
            return GameServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private void logIn(String userName, String password) {
        LoginCredentials credentials = new LoginCredentials();
        credentials.setLoginName(userName);
        credentials.setPassword(password);
        umsService.loginWithPassword(credentials).await();
    }

    private void waitForDialogs(int count) throws InterruptedException {
        for (int i = 0; i < 500 && dialogs.size() < count && !activity.told; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theLastLoginShowsFromTheSecondLoginOnUnderTheNickname() throws Exception {
        logIn("bob", "bob-pass");
        popups.showLoginPopups(activity);
        waitForDialogs(1);
        assertTrue(activity.told);
        assertTrue(dialogs.isEmpty());

        logIn("bob", "bob-pass");
        activity.told = false;
        popups.showLoginPopups(activity);
        assertFalse(popups.isAllDialogsWereShowed());
        waitForDialogs(1);
        assertTrue(dialogs.get(0), dialogs.get(0).startsWith("showLastLoginDialog[Bobby, 20"));
        popups.onLastLoginClosed();
        assertTrue(activity.told);
        assertTrue(popups.isAllDialogsWereShowed());
    }

    @Test
    public void aPlayerWithoutNicknameIsAskedAgainUntilTheServerTakesOne() throws Exception {
        LoginCredentials carol = new LoginCredentials();
        carol.setLoginName("carol");
        carol.setPassword("carol-pass");
        umsService.loginWithPassword(carol).onErrorComplete().andThen(umsService.acceptTermsAndConditions(carol, "tc-2")).await();
        popups.showLoginPopups(activity);
        waitForDialogs(1);
        assertEquals("[showNickNameMessage[false]]", dialogs.toString());

        popups.onNicknameOkClicked("Bobby");
        waitForDialogs(2);
        assertEquals("showNickNameMessage[true]", dialogs.get(1));
        assertFalse(activity.told);

        popups.onNicknameOkClicked("Carol1");
        waitForDialogs(3);
        assertTrue(activity.told);
    }
}
