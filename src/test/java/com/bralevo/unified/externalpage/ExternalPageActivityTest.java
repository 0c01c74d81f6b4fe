package com.bralevo.unified.externalpage;

import static com.bralevo.middle.StandInMiddleLayer.analytics;
import static com.bralevo.middle.StandInMiddleLayer.await;
import static com.bralevo.middle.StandInMiddleLayer.loginEvents;
import static com.bralevo.middle.StandInMiddleLayer.outcome;
import static com.bralevo.unified.TheApp.middleLayer;
import static com.bralevo.unified.login.LoginTest.loaded;
import static com.bralevo.unified.login.LoginTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.analytics.TrackersHub;
import com.bralevo.middle.analytics.pt.PtTracker;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.TheApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The page screen as the lobby opens it, on the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LobbyApplication.class, qualifiers = "w360dp-h900dp")
public class ExternalPageActivityTest {
    /**
     * A page address that openSampleUrl and openUrl load unchanged.
     */
    private static final String SAMPLE = "http://127.0.0.1:18080/web/sample";

    @After
    public void end() throws Exception {
        TheApp.end();
    }

    /**
     * The last URL the page screen's content fragment loaded in its WebView.
     */
    private static String loadedIn(ExternalPageActivity page) {
        return loaded(shown(page, R.id.content_layout));
    }

    @Test
    public void pagesOpenByAddressUrlIdOrAsSampleWithTheirHeaderDepositAndZoomOptionsAndOtherSitesGoToTheSystem() throws Exception {
        MainActivity main = TheApp.start();
        // No tracker of the stand-in SDK list fills parameters into URLs; this one adds the URL id.
        ((TrackersHub) middleLayer().getAnalytics().getTracker()).addTracker(new PtTracker(main, middleLayer(), new SdkInfo()) {
            @Override
            public String replaceUrlParameters(String urlId, String url) {
                return url + "?id=" + urlId;
            }
        });
        Lobby lobby = middleLayer().getLobby();
        // The "promotions" id resolves to the promotions page, with the tracker's suffix added.
        lobby.openImsPage(main, "promotions", "Promotions", false);
        assertEquals("http://127.0.0.1:18080/web/promotions_multi?id=promotions", loadedIn(TheApp.next(main, ExternalPageActivity.class)));
        // The sample page loads unchanged and shows the header's back button.
        lobby.openSampleUrl(main, SAMPLE, "Sample");
        ExternalPageActivity sample = TheApp.next(main, ExternalPageActivity.class);
        assertEquals(SAMPLE, loadedIn(sample));
        assertTrue(sample.findViewById(R.id.header_back).isShown());

        // Logs in first, so the page opened next hides the back button and offers deposit.
        List<UserService.LoginEvent> events = loginEvents(middleLayer());
        middleLayer().getUserService().login("bob", "bob-pass");
        outcome(events, UserService.LoginState.LoggedIn);
        lobby.openUrl(main, SAMPLE, "Sample", null);
        ExternalPageActivity page = TheApp.next(main, ExternalPageActivity.class);
        assertEquals(SAMPLE, loadedIn(page));
        assertFalse(page.findViewById(R.id.header_back).isShown());
        // Deposit loads the deposit page, with its "deposit" id, in the same page screen and
        // reports a Deposit analytics event.
        page.findViewById(R.id.header_deposit).performClick();
        await(() -> "http://127.0.0.1:18080/web/deposit_multi?id=deposit".equals(loadedIn(page)));
        assertTrue(analytics().contains("Deposit {url=http://127.0.0.1:18080/web/deposit_multi?id=deposit}"));

        // A hand-built intent: NO_DEPOSIT hides the deposit button while the header stays, and
        // ZOOM_SUPPORTED turns on WebView zoom.
        Intent options = new Intent(main, ExternalPageActivity.class).setAction(ExternalPageActivity.ACTION_EXTERNAL_PAGE)
                .putExtra(Intent.EXTRA_TEXT, SAMPLE).putExtra(ExternalPageActivity.NO_DEPOSIT, true)
                .putExtra(ExternalPageActivity.ZOOM_SUPPORTED, true);
        ExternalPageActivity plain = Robolectric.buildActivity(ExternalPageActivity.class, options).setup().get();
        WebView webView = plain.findViewById(R.id.web_view);
        assertTrue(webView.getSettings().supportZoom());
        assertTrue(plain.findViewById(R.id.header_view).isShown());
        assertFalse(plain.findViewById(R.id.header_deposit).isShown());
        // Adding HIDE_HEADER to the same intent hides the whole header in a second page screen.
        options.putExtra(ExternalPageActivity.HIDE_HEADER, true);
        assertFalse(Robolectric.buildActivity(ExternalPageActivity.class, options).setup().get().findViewById(R.id.header_view).isShown());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The lobby's own page gives false and stays in the WebView. A tel link and another site
        // give true and start a system screen.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:18080/web/registration_multi"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+10000000"));
        assertEquals("tel:+10000000", shadowOf(plain).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
        Intent browser = shadowOf(plain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/", browser.getDataString());
        // With no app for the link's scheme the page stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+10000000"));
        assertFalse(plain.isFinishing());
    }

    @Test
    public void theRegistrationFromTheMainScreenShowsNeitherTheLoginButtonsNorTheSubHeader() throws Exception {
        MainActivity main = TheApp.start();
        // The main screen's Join now button opens the registration page with the header but
        // without its login and register buttons or the sub-header.
        main.findViewById(R.id.join_now_btn).performClick();
        ExternalPageActivity registration = TheApp.next(main, ExternalPageActivity.class);
        assertEquals("http://127.0.0.1:18080/web/registration_multi", loadedIn(registration));
        assertTrue(registration.findViewById(R.id.header_view).isShown());
        assertFalse(registration.findViewById(R.id.header_login).isShown());
        assertFalse(registration.findViewById(R.id.header_register).isShown());
        assertFalse(registration.findViewById(R.id.sub_header_view).isShown());
    }
}
