/*
 * Hosts the login flow and then acts as navigator for the screens shown inside it. On creation it
 * reads the back, search and main-screen flags from the launching intent. It asks
 * LoginFragmentFactory for a native or web login builder, sets that builder up from the flags, and
 * shows the fragment in either the popup container or the main container. It then serves the
 * login, external-page and auto-login fragments, swapping in forgot-password, change-password,
 * registration, redirect and auto-login screens. When login completes it finishes with RESULT_OK.
 * Lobby-only callbacks are empty here, and disableBack also controls onBackPressed.
 */
package com.bralevo.unified.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.unified.BaseActivity;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.externalpage.ExternalPageContract;
import com.bralevo.unified.externalpage.ExternalPageFragment;
import com.bralevo.unified.login.autologin.AutoLoginContract;
import com.bralevo.unified.login.autologin.AutoLoginFragment;
import com.bralevo.unified.login.changepassword.ChangePasswordFragment;
import com.bralevo.unified.login.forgotpassword.ForgotPasswordFragment;
import com.bralevo.utils.FeatureHelper;

import java.util.Map;

import rx.functions.Action0;

/**
 * Implements three navigator contracts, so each fragment hosted here drives navigation through
 * this activity.
 */
public class LoginActivity extends BaseActivity implements BaseLoginContract.Navigator, ExternalPageContract.Navigator, AutoLoginContract.Navigator {

    public static final String DISABLE_BACK = "disableBack";
    public static final String DISABLE_SEARCH = "disableSearch";
    public static final String START_MAIN_SCREEN = "startMainScreen";
    /**
     * Set from DISABLE_BACK in onCreate; when true, back presses are ignored and the login builder
     * gets noTitle instead of withBack.
     */
    private boolean disableBack;
    /**
     * Set from DISABLE_SEARCH in onCreate and turned into builder.noSearch().
     */
    private boolean disableSearch;

    /**
     * START_MAIN_SCREEN is always true for launches made here, so the login builder always gets
     * its startMainScreen option.
     */
    public static void startLogin(Context context, boolean disableBack, boolean disableSearch) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(DISABLE_BACK, disableBack);
        intent.putExtra(DISABLE_SEARCH, disableSearch);
        intent.putExtra(START_MAIN_SCREEN, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the middle layer still needs validation, the whole body is skipped: no layout is
        // set and no login fragment is added.
        if (!middleLayer.needValidation()) {
            setContentView(R.layout.activity_login);
            timeStatusBarView = findViewById(R.id.time_view);

            // These defaults hold when the intent carries no extras, so back and search both stay
            // enabled.
            disableBack = false;
            disableSearch = false;
            boolean startMainScreen = false;
            Intent intent = getIntent();
            // Absent keys inside an existing bundle also read as false.
            if (intent.getExtras() != null) {
                disableBack = intent.getBooleanExtra(DISABLE_BACK, false);
                disableSearch = intent.getBooleanExtra(DISABLE_SEARCH, false);
                startMainScreen = intent.getBooleanExtra(START_MAIN_SCREEN, false);
            }

            // Runs only on a fresh start; after recreation the fragment manager restores the
            // existing login fragment, and adding another would stack a duplicate.
            if (savedInstanceState == null) {
                // Defaults the result to cancelled, so leaving without logging in reports failure;
                // closeLoginScreen and navigateToRedirectUrl later set RESULT_OK.
                setResult(Activity.RESULT_CANCELED);
                BaseLoginFragment.Builder<? extends BaseLoginFragment> builder =
                        LoginFragmentFactory.get(middleLayer.getRepository(), middleLayer.getUrls()).builder();

                if (!disableBack) {
                    builder.withBack();
                } else {
                    builder.noTitle();
                }

                if (disableSearch) {
                    builder.noSearch();
                }

                if (startMainScreen) {
                    builder.startMainScreen();
                }

                Fragment fragment = builder.build();

                // The feature flag picks the container: getPopupFragmentContainerId when login is
                // a popup, getFragmentContainerId otherwise.
                if(FeatureHelper.isLoginPopup(middleLayer)) {
                    replacePopupFragment(fragment);
                } else {
                    replaceFragment(fragment);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With disableBack true the press is dropped, so back cannot close the login screen.
        if (!disableBack) {
            super.onBackPressed();
        }
    }

    @IdRes
    @Override
    public int getFragmentContainerId() {
        return R.id.content_layout;
    }

    @IdRes
    @Override
    protected int getPopupFragmentContainerId() {
        return R.id.popup_content_layout;
    }

    @Override
    public void closeLoginScreen() {
        // Setting the result and finishing happen inside the action handed to
        // callAfterLastLoginDialog, not immediately.
        callAfterLastLoginDialog(new Action0() {
            @Override
            public void call() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void fireMenuAction(@NonNull MenuItemStyle menuItemStyle) {
        // do nothing
    }

    @Override
    public void showMyAccount() {
        // not implemented
    }

    @Override
    public void removeAutoLoginScreen() {
        // not implemented
    }

    @Override
    public void showForgotPasswordScreen(GameInfo gameInfo, String username) {
        Fragment fragment;
        // The feature config chooses between a web page loaded from the FORGOT URL id and the
        // native form, which receives the game and the prefilled username.
        if (middleLayer.getRepository().getFeatureConfig().isWebForgotPasswordEnabled()) {
            fragment = ExternalPageFragment.builder()
                    .withTitle(I18N.get("LOBBY_FORGOT_PASSWORD_SCREEN_TITLE"))
                    .withUrlId(UrlType.FORGOT.id())
                    .noLoginButton()
                    .noSubHeader()
                    .build();
        } else {
            fragment = ForgotPasswordFragment.newInstance(gameInfo, username);
        }
        // closeForgotPasswordScreen later removes this screen with popBackStack.
        addFragment(fragment, true);
    }

    @Override
    public void closeForgotPasswordScreen() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void showChangePasswordScreen(GameInfo gameInfo) {
        Fragment fragment = ChangePasswordFragment.newInstance(gameInfo);
        // The feature flag decides whether the change-password screen goes into the popup
        // container or the main one.
        if(FeatureHelper.isChangePasswordPopup(middleLayer)) {
            addPopupFragment(fragment, true);
        } else {
            addFragment(fragment, true);
        }
    }

    @Override
    public void closeChangePasswordScreen() {
        // Popping is skipped once the activity is already finishing.
        if (!isFinishing()) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void runGame(GameInfo gameInfo, Bundle gameExtraParams, Map<String, String> closingParams) {
        middleLayer.runGame(this, gameExtraParams, gameInfo, true, closingParams);
    }

    @Override
    public void navigateToRedirectUrl(@NonNull final String url) {
        // Login is marked successful before the redirect page replaces every fragment, so the
        // caller sees RESULT_OK even though this activity stays open on that page.
        setResult(Activity.RESULT_OK);
        Fragment externalPageFragment = ExternalPageFragment.builderWithBack()
                .withUrl(url)
                .build();
        replaceAllFragments(externalPageFragment);
    }

    @Override
    public void startMainScreen() {
        // Opens MainActivity and finishes this one, so back from the main screen does not return
        // to login.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void closeCurrentScreen() {
        finish();
    }

    @Override
    public void enqueueClosingCurrentScreen() {
        // Unlike closeCurrentScreen, this finishes only after any exit transition has run.
        supportFinishAfterTransition();
    }

    @Override
    public void showLogin() {
        // do nothing, we already in Login Screen
    }

    @Override
    public void showStandardLogin() {
        // do nothing, we already in Login Screen
    }

    @Override
    public void showRegistration(GameInfo gameInfo) {
        Fragment fragment = ExternalPageFragment.builderWithBack()
                .withTitle(I18N.get("LOBBY_REGISTRATION_SCREEN_TITLE"))
                .withUrlId(UrlType.REGISTRATION.id())
                .withGameInfo(gameInfo)
                .noLoginButton()
                .noSubHeader()
                .build();
        // Uses the one-argument addFragment, whereas the password screens pass true.
        addFragment(fragment);
    }

    @Override
    public void showMenu() {
        // do nothing
    }

    @Override
    public void showSearch() {
        // do nothing
    }

    @Override
    public void navigateToForceUpdateScreen() {
        super.startForceUpdateScreen();
    }

    @Override
    public void launchApp(boolean checkMaintenancePage) {

    }

    @Override
    public void showSearch(String searchText) {

    }

    @Override
    public void showDeposit() {

    }

    @Override
    public void showCashier() {

    }

    /**
     * Both main-screen callbacks just finish, which returns to whatever activity started the
     * login.
     */
    @Override
    public void goToMainScreen() {
        navigateToMainScreen();
    }

    @Override
    public void navigateToMainScreen() {
        finish();
    }

    @Override
    public void showSuccessfulRegistrationMessage() {

    }

    @Override
    public void showAutoLogin(String username, String password, String temptoken, String externalToken, Bundle extras) {
        // Replaces all fragments, so the login form is removed and AutoLoginFragment becomes the
        // only screen.
        replaceAllFragments(AutoLoginFragment.newInstance(username, password, temptoken, externalToken, extras));
    }

    @Override
    public void handleWebViewScheme(String url) {
        // With no app able to handle the scheme, the failure is logged and the screen stays.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openUrlInBrowser(String url) {
        // Failures such as no app handling the URL are caught and only logged.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startGameTour(GameTourModel gameTour) {
        // do nothing
    }

}
