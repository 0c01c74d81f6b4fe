/*
 * Declares the user-account contract covering login by password, Facebook, external or temporary
 * tokens, logout, password and terms handling, plus balance, player-info and service-token
 * lookups. The void login, logout and password methods return nothing themselves. By contrast,
 * reLogin and restoreUsername return a Completable, and the token getters return a Single.
 */
package com.bralevo.middle.userservice;

import android.app.Activity;
import android.content.Intent;

import com.bralevo.middle.model.config.LicenseeSdkConfig;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;
import com.bralevo.middle.userservice.facebook.Facebook;
import com.bralevo.middle.userservice.nickname.NicknameManager;
import com.bralevo.unified.commons.model.BalanceState;
import com.bralevo.unified.commons.model.UserState;

import java.util.Map;

import rx.Completable;
import rx.Observable;
import rx.Single;

public interface UserService {

    enum LoginState {
        LoggedOut, Loading, LoggedIn, ShowTermsAndConditions, Error, NeedToResetPassword, ForgotPasswordSuccessResponse, Cancel, NameVerificationFail, ForceUpdate
    }

    /**
     * Bundles a LoginState with a free-form data string and cannot be changed once built, since
     * both fields are final.
     */
    class LoginEvent {
        public final LoginState loginState;
        public final String data;

        public LoginEvent(LoginState loginState, String data) {
            this.loginState = loginState;
            this.data = data;
        }

        /**
         * Fills data with an empty string, so events built this way never carry a null data value.
         */
        public LoginEvent(LoginState loginState) {
            this(loginState, "");
        }
    }

    void initSdks(LicenseeSdkConfig config);

    NicknameManager getNicknameManager();

    void login(String username, String password);

    void loginViaFacebook(Activity activity);

    void facebookLogout();

    /**
     * Takes the same three arguments as Activity.onActivityResult, so the activity passed to
     * loginViaFacebook can forward its result here.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void loginByExternalToken(String userName, String externalToken);

    /**
     * Same login as the two-argument form, plus a map of extra named tokens.
     */
    void loginByExternalToken(String userName, String externalToken, Map<String, String> customTokens);

    void loginByTempToken(String userName, String tempToken);

    Completable reLogin();

    Completable restoreUsername(String dateOfBirth, String email);

    void logout();

    void changePassword(String oldPassword, String newPassword);

    void forgotPassword(String username, String dateOfBirth, String email);

    void acceptTermsAndConditions();

    void forceLogout();

    String formatMoney(long amount);

    /**
     * Returns a single current snapshot; getUserStateObservable below gives a stream of UserState
     * values instead.
     */
    UserState getUserState();

    Observable<UserState> getUserStateObservable();

    Observable<BalanceState> getGameBalanceStateObservable();

    Observable<GetPlayerInfoData> getPlayerInfoObservable();

    Single<String> getWebChatTempToken();

    Single<String> getHtmlTempToken();

    Single<String> getLiveTempToken();

    Single<String> getLive2TempToken();

    Single<String> getCashierPassToken();

    Single<String> getCasinoAuthPassToken();

    Single<Facebook.FacebookUserInfo> getFacebookUserInfoObservable(Activity activity);

    Observable<LoginEvent> getLoginEventObservable();

    void getRealGameBalance();
}
