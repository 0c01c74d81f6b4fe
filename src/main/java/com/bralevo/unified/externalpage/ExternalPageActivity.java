/*
 * Hosts a single external web page screen, whose fragment and options are chosen from the
 * launching intent's action and extras. It also serves as the navigator for that page and for
 * auto-login: it opens registration, deposit, cashier, redirects, games and external apps, and
 * leaves several navigation requests as empty methods. While the activity is started it listens
 * for login events and finishes on logout. On first creation the result is set to canceled, so the
 * caller gets that unless something later changes it.
 */
package com.bralevo.unified.externalpage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.BaseActivity;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.login.autologin.AutoLoginContract;
import com.bralevo.unified.login.autologin.AutoLoginFragment;
import com.bralevo.unified.view.TimeStatusBarView;

import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class ExternalPageActivity extends BaseActivity
        implements ExternalPageContract.Navigator,
        AutoLoginContract.Navigator {

    /**
     * These are the intent actions that select how the page is built, and the extra keys that tune
     * it. Each boolean extra defaults to false when absent.
     */
    public static final String ACTION_EXTERNAL_PAGE = "com.bralevo.unified.externalpage";
    public static final String ACTION_EXTERNAL_PAGE_SAMPLE = "com.bralevo.unified.externalpage.sample";
    public static final String HIDE_HEADER = "com.bralevo.unified.hideHeader";
    public static final String HIDE_SUBHEADER = "com.bralevo.unified.hideSubheader";
    public static final String HIDE_TIME_STATUS_BAR = "com.bralevo.unified.view.TimeStatusBarView";
    public static final String ACTION_EXTERNAL_PAGE_IMS = "com.bralevo.unified.externalpage.ims";
    public static final String NO_DEPOSIT = "com.bralevo.unified.noDeposit";
    public static final String ZOOM_SUPPORTED = "com.bralevo.unified.zoomSupported";

    /**
     * Key of a Bundle of query parameters passed on to the page fragment.
     */
    public static final String QUERY_PARAMS_INTENT_KEY = "com.bralevo.unified.query.params";

    private MiddleLayer middleLayer;

    private Subscription loginSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        timeStatusBarView = (TimeStatusBarView) findViewById(R.id.time_view);
        middleLayer = ((LobbyApplication) getApplication()).getMiddleLayer();
        boolean timeStatusBarHidden = getIntent().getBooleanExtra(HIDE_TIME_STATUS_BAR, false);
        // Fragments are only added on first creation. After recreation the restored fragment is
        // kept, so the extras are not read again.
        if (savedInstanceState == null) {
            setResult(RESULT_CANCELED);
            String title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
            String url = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            boolean hideHeader = getIntent().getBooleanExtra(HIDE_HEADER, false);
            boolean hideSubHeader = getIntent().getBooleanExtra(HIDE_SUBHEADER, false);
            boolean noDeposit = getIntent().getBooleanExtra(NO_DEPOSIT, false);
            boolean isZoomSupported = getIntent().getBooleanExtra(ZOOM_SUPPORTED, false);
            Bundle queryParams = getIntent().getBundleExtra(QUERY_PARAMS_INTENT_KEY);
            String action = getIntent().getAction();
            // A plain external page treats EXTRA_TEXT as a full URL and honours every hide, zoom
            // and no-deposit flag.
            switch (action) {
                case ACTION_EXTERNAL_PAGE:
                    ExternalPageFragment.Builder builder = (ExternalPageFragment.Builder) ExternalPageFragment.builder()
                            .withTitle(title)
                            .withUrl(url)
                            .hideSearch().hiddenTimeStatusBar(timeStatusBarHidden)
                            .withQuery(queryParams).noDepositButton(noDeposit);
                    if (hideHeader) {
                        builder.noHeader();
                    }
                    if(hideSubHeader) {
                        builder.noSubHeader();
                    }
                    if (isZoomSupported) {
                        builder.withZoom();
                    }
                    replaceFragment(builder.build());
                    break;
                // Any action not matched by another case, including the sample action, gets the
                // sample-URL fragment built from title, URL and status-bar flag only.
                case ACTION_EXTERNAL_PAGE_SAMPLE:
                default:
                    replaceFragment(ExternalPageFragment.forSampleUrl(title, url, timeStatusBarHidden));
                    break;
                // For IMS, EXTRA_TEXT is treated as a URL id, not a full URL. HIDE_HEADER is not
                // applied in this branch. Registration shows as showRegistration opens it, without
                // the login buttons and the subheader.
                case ACTION_EXTERNAL_PAGE_IMS:
                    ExternalPageFragment.Builder imsBuilder = (ExternalPageFragment.Builder) ExternalPageFragment.builder()
                            .withTitle(title)
                            .withUrlId(url)
                            .hideSearch().hiddenTimeStatusBar(timeStatusBarHidden)
                            .withQuery(queryParams).noDepositButton(noDeposit);
                    if(hideSubHeader) {
                        imsBuilder.noSubHeader();
                    }
                    // When the URL id is the registration id, the login button and subheader are
                    // dropped whatever HIDE_SUBHEADER says.
                    if (UrlType.REGISTRATION.id().equals(url)) {
                        imsBuilder.noLoginButton().noSubHeader();
                    }
                    if (isZoomSupported) {
                        imsBuilder.withZoom();
                    }
                    replaceFragment(imsBuilder.build());
                    break;
            }
        }
        // The freshly inflated status bar is hidden on every creation, recreations included.
        if (timeStatusBarHidden) {
            timeStatusBarView.setVisibility(View.GONE);
            timeStatusBarView = null;
        }
    }

    /**
     * Page fragments are placed in content_layout, and popups in popup_content_layout.
     */
    @Override
    @IdRes
    public int getFragmentContainerId() {
        return R.id.content_layout;
    }

    @Override
    @IdRes
    protected int getPopupFragmentContainerId() {
        return R.id.popup_content_layout;
    }

    /**
     * With no app able to handle the scheme, the failure is logged and the page stays open.
     */
    @Override
    public void handleWebViewScheme(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeCurrentScreen() {
        finish();
    }

    /**
     * Unlike closeCurrentScreen, this lets a running exit transition finish before the activity
     * closes.
     */
    @Override
    public void enqueueClosingCurrentScreen() {
        supportFinishAfterTransition();
    }

    /**
     * Requests to show login, standard login, menu or search, and to remove auto-login, have no
     * effect on this screen.
     */
    @Override
    public void showLogin() {

    }

    @Override
    public void showStandardLogin() {

    }

    @Override
    public void showRegistration(GameInfo gameInfo) {
        // Registration opens with back navigation, carries the game info forward, and has no login
        // button or subheader.
        Fragment registrationFragment = ExternalPageFragment.builderWithBack().withTitle(I18N.get("LOBBY_REGISTRATION_SCREEN_TITLE")).withUrlId(UrlType.REGISTRATION.id()).withGameInfo(gameInfo).noLoginButton().noSubHeader().build();
        addFragment(registrationFragment, true);
    }

    @Override
    public void showMenu() {

    }

    @Override
    public void showSearch() {

    }

    @Override
    public void navigateToForceUpdateScreen() {
        super.startForceUpdateScreen();
    }

    @Override
    public void launchApp(boolean displayMaintenanceScreen) {
        super.startSplashScreen(displayMaintenanceScreen);
    }

    @Override
    public void showSearch(String searchText) {

    }

    @Override
    public void removeAutoLoginScreen() {

    }

    /**
     * Deposit and cashier share one helper and differ only in the URL type and localized title
     * they pass.
     */
    @Override
    public void showDeposit() {
        showDeposit(UrlType.DEPOSIT,I18N.get("LOBBY_DEPOSIT_SCREEN_TITLE"));
    }

    @Override
    public void showCashier() {
        showDeposit(UrlType.CASHIER,I18N.get("LOBBY_CASHIER_SCREEN_TITLE"));
    }

    @Override
    public void goToMainScreen() {
        navigateToMainScreen();
    }

    /**
     * Failures here are caught as any Exception, not only a missing activity, and are only logged.
     */
    @Override
    public void openUrlInBrowser(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAutoLogin(String username, String password, String temptoken, String extToken, Bundle bundle) {
        // Auto-login replaces the current page fragment in the main container.
        replaceFragment(AutoLoginFragment.newInstance(username, password, temptoken, extToken, bundle));
    }

    @Override
    public void runGame(GameInfo gameInfo, Bundle parameters, Map<String, String> analyticsParams) {
        middleLayer.runGame(this, parameters, gameInfo, true, analyticsParams);
    }

    @Override
    public void navigateToRedirectUrl(@NonNull String url) {
        // The redirect target is loaded as a full URL in a new page with back navigation,
        // replacing the current fragment.
        replaceFragment(ExternalPageFragment.builderWithBack().withUrl(url).build(), false, true);
    }

    /**
     * Finishing returns to whichever screen started this activity. goToMainScreen takes the same
     * path.
     */
    @Override
    public void navigateToMainScreen() {
        finish();
    }

    @Override
    public void showSuccessfulRegistrationMessage() {}

    @Override
    protected void onStart() {
        super.onStart();
        // While started, a logout closes the page, so it never stays open for a logged-out player.
        loginSubscription = middleLayer.getUserService().getLoginEventObservable().subscribe(new Action1<UserService.LoginEvent>() {
            @Override
            public void call(UserService.LoginEvent loginEvent) {
                if (loginEvent.loginState == UserService.LoginState.LoggedOut) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onStart, so one login subscription is held per start–stop cycle and none
        // while stopped.
        loginSubscription.unsubscribe();
    }
}
