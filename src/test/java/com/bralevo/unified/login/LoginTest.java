/*
 * Checks the login flows of the lobby app and provides static helpers that other tests reuse, such
 * as openLogin, shown, submit, loaded and logout. Tests start a GameServer on a free port, connect
 * the app to it with mainOn, open the login screen from the header, and fill forms by field ids
 * through submit. closesLoggedIn completes a login, confirming the last-login popup when it
 * appears and passing the login screen's result to the main screen. Feature and licensee configs
 * set on the repository switch the login between the native form, the web page, the popup and the
 * password change. Tests that start a server stop it at the end.
 */
package com.bralevo.unified.login;

import static com.bralevo.middle.StandInMiddleLayer.analytics;
import static com.bralevo.middle.StandInMiddleLayer.await;
import static com.bralevo.middle.StandInMiddleLayer.loginEvents;
import static com.bralevo.middle.StandInMiddleLayer.outcome;
import static com.bralevo.unified.TheApp.middleLayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralevo.middle.model.config.FeatureConfig;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.TheApp;
import com.bralevo.unified.externalpage.ExternalPageActivity;
import com.bralevo.unified.externalpage.ExternalPageFragment;
import com.bralevo.unified.login.autologin.AutoLoginFragment;
import com.bralevo.unified.login.changepassword.ChangePasswordFragment;
import com.bralevo.unified.login.forgotpassword.ForgotPasswordFragment;
import com.bralevo.unified.login.nativelogin.LoginFragment;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

import standin.GameServer;

/**
 * The login screens, from the main screen's header, on the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LobbyApplication.class, qualifiers = "w360dp-h900dp")
public class LoginTest {

    @After
    public void end() throws Exception {
        TheApp.end();
    }

    /** The main screen on a game server of the test's own, where no player logged in before. */
    public static MainActivity mainOn(GameServer server) throws Exception {
        MainActivity main = TheApp.start();
        await(middleLayer().getNetwork().connect(main, server.getPort(), "127.0.0.1", false).toCompletable());
        return main;
    }

    public static LoginActivity openLogin(MainActivity main) {
        main.findViewById(R.id.header_login).performClick();
        return TheApp.next(main, LoginActivity.class);
    }

    /** The screen added last to the container. */
    public static Fragment shown(FragmentActivity activity, int container) {
        // Walks every fragment and keeps the last one placed in the container. Gives null when
        // none is, which the popup test uses to show the content layout is empty.
        Fragment last = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            last = fragment.getId() == container ? fragment : last;
        }
        return last;
    }

    public static void submit(Fragment form, String... fields) {
        // The fields fill these ids by position. Fewer than three leave the others as they are,
        // and more than three run past the array.
        int[] ids = {R.id.first_field, R.id.second_field, R.id.third_field};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) form.getView().findViewById(ids[i])).setText(fields[i]);
        }
        // The form is submitted even when a field is empty, so the screen's own checks get a
        // chance to run.
        form.getView().findViewById(R.id.submit_button).performClick();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String loaded(Fragment page) {
        // Reads the WebView inside the fragment's view through its shadow, which records the last
        // URL it was asked to load.
        return shadowOf((WebView) page.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    public static void logout() {
        // The event list is taken before logout so the LoggedOut event cannot be missed.
        List<UserService.LoginEvent> events = loginEvents(middleLayer());
        middleLayer().getUserService().logout();
        outcome(events, UserService.LoginState.LoggedOut);
    }

    /**
     * The login screen closes with RESULT_OK, which the main screen then gets; from the second
     * login of a player on, after the last login's popup.
     */
    static void closesLoggedIn(MainActivity main, LoginActivity login) {
        // Waits for either outcome: the screen finishing, or the last-login popup appearing.
        await(() -> login.isFinishing() || login.getSupportFragmentManager().findFragmentByTag("lastLoginDialogTag") != null);
        if (!login.isFinishing()) {
            DialogFragment lastLogin = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("lastLoginDialogTag");
            ((AlertDialog) lastLogin.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(login::isFinishing);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Robolectric does not pass a finished screen's result to the screen that started it, so
        // the main screen receives RESULT_OK here with the login screen's intent.
        shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
    }

    @Test
    public void theHeadersLoginRefusesAnEmptyFieldShowsTheServersErrorAndLogsInTheNextLoginShowsTheLastOne() throws Exception {
        GameServer server = GameServer.start(0);
        MainActivity main = mainOn(server);
        LoginActivity login = openLogin(main);
        Fragment form = shown(login, R.id.content_layout);
        assertTrue(form instanceof LoginFragment);

        // The empty password is refused on the screen itself. Only the later wrong-password
        // attempt reaches the server, so the count is 1.
        submit(form, "bob", "");
        assertEquals("Fill in every field.", text(form.getView(), R.id.error_text));
        submit(form, "bob", "wrong");
        await(() -> text(form.getView(), R.id.error_text).equals("Invalid user name or password"));
        assertEquals(1, server.received(MessagesEnum.UMSGW_UMSLoginRequest.getId()).size());
        assertFalse(login.isFinishing());

        submit(form, "bob", "bob-pass");
        closesLoggedIn(main, login);
        TextView balance = main.findViewById(R.id.header_balance);
        // After the login, the header shows the player's balance.
        await(() -> balance.isShown() && balance.getText().toString().contains("17.50"));

        logout();
        LoginActivity again = openLogin(main);
        submit(shown(again, R.id.content_layout), "bob", "bob-pass");
        // From the second login on, the last-login popup keeps the login screen open until it is
        // confirmed.
        await(() -> again.getSupportFragmentManager().findFragmentByTag("lastLoginDialogTag") != null);
        assertFalse(again.isFinishing());
        closesLoggedIn(main, again);
        server.stop();
    }

    @Test
    public void withWebLoginTheLoginPageOfTheUrlListHandsTheAppTheNameAndPassword() throws Exception {
        GameServer server = GameServer.start(0);
        MainActivity main = mainOn(server);
        // Turning on web login makes the login screen load the login page from the URL list
        // instead of the native form.
        middleLayer().getRepository().setFeatureConfig(new Gson().fromJson("{\"web_login_enabled\": true}", FeatureConfig.class));
        LoginActivity login = openLogin(main);
        Fragment page = shown(login, R.id.content_layout);
        assertEquals("http://127.0.0.1:18080/web/login_multi", loaded(page));
        // The page talks to the app through a JavaScript interface named "lobby".
        Object bridge = shadowOf((WebView) page.getView().findViewById(R.id.web_view)).getJavascriptInterface("lobby");
        Method handOver = bridge.getClass().getMethod("login", String.class, String.class);
        // Makes the reflective call go through whatever the visibility of the bridge's class.
        handOver.setAccessible(true);
        handOver.invoke(bridge, "bob", "bob-pass");
        closesLoggedIn(main, login);
        server.stop();
    }

    @Test
    public void aRealMoneyGameTappedLoggedOutStartsAfterTheLoginAndThePopupLoginReturnsWhereItWas() throws Exception {
        GameServer server = GameServer.start(0);
        MainActivity main = mainOn(server);
        // A real-money tile tapped while logged out opens the login screen first. After the login,
        // the main screen starts that game.
        TheApp.tile(main, "Fruit Fiesta").performClick();
        LoginActivity login = TheApp.next(main, LoginActivity.class);
        submit(shown(login, R.id.content_layout), "bob", "bob-pass");
        closesLoggedIn(main, login);
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(MultipleGamesActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("fruit_fiesta", game.getStringExtra(MultipleGamesActivity.GAME_ID));

        logout();
        // With the login popup on, the form sits in the popup layout and the content layout stays
        // empty.
        middleLayer().getRepository().setFeatureConfig(new Gson().fromJson("{\"login_popup\": true}", FeatureConfig.class));
        LoginActivity popup = openLogin(main);
        assertNull(shown(popup, R.id.content_layout));
        submit(shown(popup, R.id.popup_content_layout), "bob", "bob-pass");
        closesLoggedIn(main, popup);
        // After a login started from the header, neither screen starts anything else.
        assertNull(shadowOf(popup).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());
        server.stop();
    }

    @Test
    public void forgotPasswordIsTheFormOrTheWebPageAsConfiguredAndAnExpiredPasswordIsChangedToLogIn() throws Exception {
        MainActivity main = TheApp.start();
        LoginActivity login = openLogin(main);
        Fragment form = shown(login, R.id.content_layout);
        ((TextView) form.getView().findViewById(R.id.first_field)).setText("bob");
        form.getView().findViewById(R.id.forgot_password_button).performClick();
        await(() -> shown(login, R.id.content_layout) instanceof ForgotPasswordFragment);
        Fragment forgot = shown(login, R.id.content_layout);
        assertEquals("bob", text(forgot.getView(), R.id.first_field));
        // Details that match no player show the server's error. Matching details return to the
        // login form and show a toast.
        submit(forgot, "bob", "1985-11-23", "nobody@example.com");
        await(() -> text(forgot.getView(), R.id.error_text).equals("No player with these details"));
        submit(forgot, "bob", "1985-11-23", "bob@example.com");
        await(() -> shown(login, R.id.content_layout) == form);
        assertEquals("Check your e-mail to choose a new password.", ShadowToast.getTextOfLatestToast());

        // Turning on the web forgot-password option makes the same button load the forgot-password
        // page in the login screen.
        middleLayer().getRepository().setFeatureConfig(new Gson().fromJson("{\"web_forgot_password_enabled\": true}", FeatureConfig.class));
        form.getView().findViewById(R.id.forgot_password_button).performClick();
        await(() -> shown(login, R.id.content_layout) instanceof ExternalPageFragment);
        assertEquals("http://127.0.0.1:18080/web/forgot_password_multi", loaded(shown(login, R.id.content_layout)));
        // With no app for a link's scheme the login screen stays.
        WebView page = shown(login, R.id.content_layout).getView().findViewById(R.id.web_view);
        // Turned on only for this link and off again, so the screens started later are not
        // refused.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:+10000000"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // Back returns from the page to the same login form instance.
        login.onBackPressed();
        await(() -> shown(login, R.id.content_layout) == form);

        // Turning on password handling in the licensee config makes this player's login lead to
        // the change-password form.
        middleLayer().getRepository().setLicenseeEnvironmentConfig(new Gson().fromJson("{\"casino_name\": \"bralevo\","
                + " \"pass_enabled\": true, \"pas_url\": \"http://127.0.0.1:18080/pas\"}", LicenseeEnvironmentConfig.class));
        submit(form, "gwen", "gwen-pass");
        await(() -> shown(login, R.id.content_layout) instanceof ChangePasswordFragment);
        Fragment change = shown(login, R.id.content_layout);
        submit(change, "gwen-pass", "gwen-new", "gwen-other");
        // Mismatched new passwords are refused on the screen itself. Matching ones log the player
        // in.
        assertEquals("The new passwords differ.", text(change.getView(), R.id.error_text));
        submit(change, "gwen-pass", "gwen-new", "gwen-new");
        closesLoggedIn(main, login);
        assertEquals("gwen", middleLayer().getUserService().getUserState().userName);
    }

    /** The registration page of the header's Join now, in the page screen. */
    private static ExternalPageActivity registration(MainActivity main) {
        main.findViewById(R.id.header_register).performClick();
        return TheApp.next(main, ExternalPageActivity.class);
    }

    /**
     * What the page does once it signed the player in: the app logs in. The server answers once the
     * auto-login screen is up (as a server over a network would), for the screen follows the login
     * only while resumed.
     */
    private static void autoLogin(ExternalPageActivity page, GameServer server, String... credentialsAndRedirect) throws Exception {
        // The JavaScript bridge of the page screen's WebView, reached the same way as in the web
        // login test.
        WebView webView = shown(page, R.id.content_layout).getView().findViewById(R.id.web_view);
        Object bridge = shadowOf(webView).getJavascriptInterface("lobby");
        // Five string arguments, in the order the tests pass them: name, password, temp token,
        // external token and redirect address.
        Method autoLogin = bridge.getClass().getMethod("autoLogin", String.class, String.class, String.class, String.class, String.class);
        autoLogin.setAccessible(true);
        // The bridge call and the looper idle run while this thread holds the server's monitor.
        // Any server work synchronized on that object therefore waits until the auto-login screen
        // is up.
        synchronized (server) {
            // The cast spreads the array as the five arguments rather than passing it as a single
            // one.
            autoLogin.invoke(bridge, (Object[]) credentialsAndRedirect);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void thePageLogsInWithATempTokenOrAnExternalTokenOrAfterTheTermsAndReportsTheAutoLogin() throws Exception {
        GameServer server = GameServer.start(0);
        MainActivity main = mainOn(server);
        UserService users = middleLayer().getUserService();
        List<UserService.LoginEvent> events = loginEvents(middleLayer());
        users.login("bob", "bob-pass");
        outcome(events, UserService.LoginState.LoggedIn);
        // A temp token fetched while logged in, used after logout for the token path.
        String token = users.getLive2TempToken().toBlocking().value();
        logout();

        ExternalPageActivity page = registration(main);
        // Only the name and the temp token are given, and the page screen finishes after the
        // login.
        autoLogin(page, server, "bob", null, token, null, null);
        await(page::isFinishing);
        assertEquals("bob", users.getUserState().userName);
        assertTrue(analytics().contains("Auto login {user=bob}"));
        logout();

        ExternalPageActivity external = registration(main);
        // An external token logs the player in without a password.
        autoLogin(external, server, "alice", null, null, "alice-external-token", null);
        await(external::isFinishing);
        assertEquals("alice", users.getUserState().userName);
        logout();

        ExternalPageActivity terms = registration(main);
        // With a password, the auto-login screen shows an alert as its child, and the login goes
        // on once its positive button is pressed.
        autoLogin(terms, server, "carol", "carol-pass", null, null, null);
        await(() -> shown(terms, R.id.content_layout) instanceof AutoLoginFragment);
        Fragment autoLogin = shown(terms, R.id.content_layout);
        await(() -> !autoLogin.getChildFragmentManager().getFragments().isEmpty());
        DialogFragment alert = (DialogFragment) autoLogin.getChildFragmentManager().getFragments().get(0);
        ((AlertDialog) alert.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(terms::isFinishing);
        assertEquals("carol", users.getUserState().userName);
        server.stop();
    }

    @Test
    public void registrationOpensInThePageScreenWhereTheRedirectPageFollowsItsLogin() throws Exception {
        GameServer server = GameServer.start(0);
        ExternalPageActivity page = registration(mainOn(server));
        assertEquals("http://127.0.0.1:18080/web/registration_multi", loaded(shown(page, R.id.content_layout)));
        // A redirect address keeps the page screen open, and it loads that address after the
        // login.
        autoLogin(page, server, "bob", "bob-pass", null, null, "http://127.0.0.1:18080/web/sample");
        await(() -> shown(page, R.id.content_layout) instanceof ExternalPageFragment
                && "http://127.0.0.1:18080/web/sample".equals(loaded(shown(page, R.id.content_layout))));
        assertFalse(page.isFinishing());
        server.stop();
    }

    private static DialogFragment fingerprintDialog(Fragment screen, String title) {
        // A one-element array, because the lambda cannot assign a local variable.
        DialogFragment[] shown = new DialogFragment[1];
        await(() -> {
            shown[0] = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("fingerprintDialog");
            // The same tag is used for the offer, the prompt and the error dialogs, so the poll
            // waits until the view exists and the title matches the one expected.
            return shown[0] != null && shown[0].getView() != null && text(shown[0].getView(), R.id.tv_title).equals(title);
        });
        return shown[0];
    }

    @Test
    public void aLoginOffersTheFingerprintWhichThenLogsInAndAnUnknownFingerMayTryAgain() throws Exception {
        // Fingerprint hardware, with one enrolled fingerprint, so the app offers the fingerprint
        // login.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        GameServer server = GameServer.start(0);
        MainActivity main = mainOn(server);
        LoginActivity login = openLogin(main);
        Fragment form = shown(login, R.id.content_layout);
        submit(form, "bob", "bob-pass");
        // After a password login the app offers fingerprint login, and the positive button accepts
        // it.
        fingerprintDialog(form, "Log in with your fingerprint?").getView().findViewById(R.id.positive_button).performClick();
        closesLoggedIn(main, login);

        logout();
        LoginActivity again = openLogin(main);
        Fragment next = shown(again, R.id.content_layout);
        // The next login prompts for the sensor at once, naming the saved player.
        assertEquals("Touch the sensor to log in as bob.", text(fingerprintDialog(next, "Fingerprint login").getView(), R.id.tv_message));
        sensor.authenticationFails();
        // A failed touch shows the error dialog. Its positive button brings the prompt back for
        // another try.
        fingerprintDialog(next, "Fingerprint not recognized").getView().findViewById(R.id.positive_button).performClick();
        fingerprintDialog(next, "Fingerprint login");
        sensor.authenticationSucceeds();
        closesLoggedIn(main, again);
        // Both logins reached the server, the second through the fingerprint.
        assertEquals(2, server.received(MessagesEnum.UMSGW_UMSLoginRequest.getId()).size());
        server.stop();
    }
}
