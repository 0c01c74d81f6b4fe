/*
 * Runs an automatic login and the navigation that follows it. The fragment calls the setters
 * before onCreate to store credentials and after-login options. onCreate starts a password,
 * temp-token or external-token login unless the stored state shows one already began. onResume
 * subscribes to login events and onPause unsubscribes, so events are handled only while the screen
 * is resumed. Each event updates the shared view model and leads to progress, terms, navigation
 * with analytics, or a return to login.
 */
package com.bralevo.unified.login.autologin;

import android.text.TextUtils;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.ui.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class AutoLoginPresenter extends BasePresenter<AutoLoginContract.View, AutoLoginContract.Navigator>
        implements AutoLoginContract.Presenter {

    private final MiddleLayer middleLayer;
    /**
     * Shared with the fragment, which parcels it, so its login state outlives this presenter.
     */
    private AutoLoginContract.ViewModel model;
    private String username;
    private String password;
    private String temptoken;
    private String externalToken;
    private boolean openCashier;
    private String redirectUrl;
    private Subscription loginEventSubscription;
    private GameInfo gameInfo;
    private boolean trackRegistration;

    public AutoLoginPresenter(AutoLoginContract.View view, AutoLoginContract.Navigator navigator,
                              MiddleLayer middleLayer, AutoLoginContract.ViewModel model) {
        super(view, navigator);
        this.middleLayer = middleLayer;
        this.model = model;
    }

    @Override
    public void onCreate() {
        UserService userService = middleLayer.getUserService();
        // A login starts only when no state is recorded or the user is logged out; in Loading
        // after recreation nothing is sent again. Credentials are tried in order: password, then
        // temp token, then external token. If all three are empty, no login starts.
        if (model.getLoginState() == null || model.getLoginState() == UserService.LoginState.LoggedOut) {
            if (!TextUtils.isEmpty(password)) {
                userService.login(username, password);
            } else if (!TextUtils.isEmpty(temptoken)) {
                userService.loginByTempToken(username, temptoken);
            } else if (!TextUtils.isEmpty(externalToken)) {
                userService.loginByExternalToken(username, externalToken);
            }
        }
    }

    @Override
    public void onResume() {
        // The subscription is kept so onPause can cancel it and no events reach a paused view.
        loginEventSubscription = middleLayer.getUserService().getLoginEventObservable().subscribe(new Action1<UserService.LoginEvent>() {
            @Override
            public void call(UserService.LoginEvent loginEvent) {
                setLoginState(loginEvent);
            }
        });
    }

    @Override
    public void onPause() {
        loginEventSubscription.unsubscribe();
    }

    @Override
    public void setLoginData(String username, String password, String tempToken, String externalToken) {
        this.username = username;
        this.password = password;
        this.temptoken = tempToken;
        this.externalToken = externalToken;
    }

    @Override
    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public void acceptTermsAndConditions(boolean accepted) {
        UserService userService = middleLayer.getUserService();
        // Accepting keeps the screen open with progress shown while login continues; declining
        // forces a logout and closes the screen.
        if (accepted) {
            userService.acceptTermsAndConditions();
            view.setProgressIndicator(true);
        } else {
            userService.forceLogout();
            navigator.closeCurrentScreen();
        }
    }

    @Override
    public void setOpenCashier(boolean openCashier) {
        this.openCashier = openCashier;
    }

    @Override
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void setTrackRegistration(boolean trackRegistration) {
        this.trackRegistration = trackRegistration;
    }

    private void setLoginState(UserService.LoginEvent loginEvent) {
        // Stored first, so a recreated presenter sees this state in onCreate.
        model.setLoginState(loginEvent.loginState);
        switch (loginEvent.loginState) {
            case Loading:
                view.setProgressIndicator(true);
                break;
            case LoggedIn:
                // A game launch comes in addition to the navigation that follows. Exactly one of
                // deposit, redirect or main screen follows, in that priority; openCashier true
                // ignores a redirect URL.
                navigator.removeAutoLoginScreen();
                if (gameInfo != null) {
                    navigator.runGame(gameInfo, null, null);
                }
                if (openCashier) {
                    navigator.showDeposit();
                } else if (!TextUtils.isEmpty(redirectUrl)) {
                    navigator.navigateToRedirectUrl(redirectUrl);
                } else {
                    navigator.goToMainScreen();
                }
                middleLayer.getAnalytics().sendEvent(
                        Events.just("autologin").withPlaceholder("{username}", username)
                );
                if(trackRegistration){
                    // This local shadows the username field and comes from the stored login
                    // credentials. The sign-up event is sent once the player-info refresh
                    // succeeds, with promoCode taken from advertiser; if the refresh fails, it is
                    // sent without a promo code.
                    String username = middleLayer.getRepository().getUserInfo().getLoginCredentials().getUserName();
                    final AnalyticsEvent event = Events.just("on_sign_up")
                            .withPlaceholder("{username}", username);
                    middleLayer.getUmsService().updatePlayerInfo().subscribe(new Action1<GetPlayerInfoData>() {
                        @Override
                        public void call(GetPlayerInfoData getPlayerInfoData) {
                            event.withPlaceholder("{promoCode}", getPlayerInfoData.advertiser);
                            middleLayer.getAnalytics().sendEvent(event);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            middleLayer.getAnalytics().sendEvent(event);
                        }
                    });
                }
                break;
            case Error:
                // Error and LoggedOut both return to the main screen and then ask for login.
                navigator.goToMainScreen();
                navigator.showLogin();
                break;
            case ShowTermsAndConditions:
                // The event data carries the terms URL shown in the alert.
                view.showTermsAndConditions(loginEvent.data);
                break;
            case LoggedOut:
                navigator.goToMainScreen();
                navigator.showLogin();
                break;
            case ForceUpdate:
                navigator.navigateToForceUpdateScreen();
                break;
        }
    }

}
