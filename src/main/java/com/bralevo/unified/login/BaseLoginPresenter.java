package com.bralevo.unified.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.fingerprint.FingerprintManager;
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.header.HeaderPresenter;
import com.google.gson.Gson;

import rx.Subscription;

/**
 * The login form: logs in with the typed name and password and follows the login's events while
 * the screen is resumed. A LoggedIn ends any login screen; the other events only the one that
 * asked. After the login, the arguments' action runs and the screen closes (or starts the main
 * screen). Screens for other requests override submit and onLoginEvent.
 */
public class BaseLoginPresenter extends HeaderPresenter<BaseLoginContract.View, BaseLoginContract.Navigator>
        implements BaseLoginContract.Presenter {
    protected final MiddleLayer middleLayer;
    protected final Bundle args;
    /** This screen sent the request the coming events answer. */
    protected boolean asked;
    private String username;
    private String password;
    private Subscription loginEvents;

    public BaseLoginPresenter(BaseLoginContract.View view, BaseLoginContract.Navigator navigator, MiddleLayer middleLayer, Bundle args) {
        super(view, navigator);
        this.middleLayer = middleLayer;
        this.args = args;
    }

    @Override
    public void onResume() {
        loginEvents = middleLayer.getUserService().getLoginEventObservable().subscribe(event -> {
            view.setProgressIndicator(event.loginState == UserService.LoginState.Loading);
            if (asked || event.loginState == UserService.LoginState.LoggedIn) {
                onLoginEvent(event);
            }
        });
    }

    @Override
    public void onPause() {
        loginEvents.unsubscribe();
    }

    /** Name and password; nothing is sent while either is empty. */
    @Override
    public void submit(String first, String second, String third) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            view.showError(I18N.get("LOBBY_LOGIN_EMPTY_FIELDS_MESSAGE"));
            return;
        }
        view.showError(null);
        username = first;
        password = second;
        asked = true;
        middleLayer.getUserService().login(first, second);
    }

    protected void onLoginEvent(UserService.LoginEvent event) {
        switch (event.loginState) {
            case LoggedIn:
                asked = false;
                if (password != null && middleLayer.getFingerprintManager().canBeSetUp()) {
                    view.showFingerprintSetup();
                } else {
                    afterLogin();
                }
                break;
            case Error:
                asked = false;
                view.showError(event.data);
                break;
            case ShowTermsAndConditions:
                view.showTermsAndConditions(event.data);
                break;
            case NeedToResetPassword:
                asked = false;
                password = null;
                navigator.showChangePasswordScreen(gameInfo());
                break;
            case ForceUpdate:
                navigator.navigateToForceUpdateScreen();
                break;
            default:
                break;
        }
    }

    /**
     * The terms: Accept (0) goes on with the login, Decline logs out. The fingerprint offer:
     * Use (0) keeps the name and password for the sensor, No (2) is never asked again, Later (1)
     * asks at the next login; the login then goes on.
     */
    @Override
    public void onDialogButtonClicked(int requestId, int buttonType) {
        if (requestId == AlertDialogConstants.ALERT_ID_TERMS_AND_CONDITIONS) {
            if (buttonType == 0) {
                middleLayer.getUserService().acceptTermsAndConditions();
            } else {
                asked = false;
                middleLayer.getUserService().forceLogout();
            }
        } else if (requestId == AlertDialogConstants.ALERT_ID_SETUP_FINGERPRINT) {
            FingerprintManager fingerprint = middleLayer.getFingerprintManager();
            if (buttonType == 0) {
                fingerprint.setUp(username, password);
            } else if (buttonType == 2) {
                fingerprint.refuse();
            }
            afterLogin();
        }
    }

    private void afterLogin() {
        GameTourModel gameTour = new Gson().fromJson(args.getString(BaseLoginFragment.GAME_TOUR), GameTourModel.class);
        if (gameTour != null) {
            navigator.startGameTour(gameTour);
        } else if (gameInfo() != null) {
            navigator.runGame(gameInfo(), null, null);
        }
        if (args.getBoolean(BaseLoginFragment.MY_ACCOUNT)) {
            navigator.showMyAccount();
        }
        if (args.getBoolean(BaseLoginFragment.CASHIER)) {
            navigator.showCashier();
        }
        if (args.getString(BaseLoginFragment.MENU_ITEM) != null) {
            navigator.fireMenuAction(new MenuItemStyle(args.getString(BaseLoginFragment.MENU_ITEM)));
        }
        if (args.getBoolean(BaseLoginFragment.START_MAIN_SCREEN)) {
            navigator.startMainScreen();
        } else {
            view.showLoginPopups();
            navigator.closeLoginScreen();
        }
    }

    protected GameInfo gameInfo() {
        return args.getParcelable(BaseLoginFragment.GAME_INFO);
    }

    @Override
    public void forgotPasswordClicked(String username) {
        navigator.showForgotPasswordScreen(gameInfo(), username);
    }

    @Override
    public void joinNowButtonClicked() {
        navigator.showRegistration(gameInfo());
    }

    @Override
    public void headerClicked() {
    }
}
