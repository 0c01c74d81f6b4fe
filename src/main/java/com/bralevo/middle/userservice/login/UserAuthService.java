/*
 * Declares the lower-level authentication calls: credential, token and password operations each
 * return a Completable, while each kind of session or temporary token is fetched as a Single
 * string.
 */
package com.bralevo.middle.userservice.login;

import com.bralevo.unified.commons.model.LoginCredentials;

import rx.Completable;
import rx.Single;

public interface UserAuthService {
    Completable login(String userName, String pwd, String externalToken);
    Completable logout();
    Completable getAuthTokens(LoginCredentials credentials);
    /**
     * The argument order is old password, then user name, then new password.
     */
    Completable changePassword(String old, String userName, String pwd);
    Completable forgotPassword(String userName, String dateOfBirth, String email);
    Completable acceptTermsAndConditions();

    Single<String> getLiveToken();

    Single<String> getWebChatTempToken();

    Single<String> getHtmlTempToken();

    Single<String> getSessionTokenLive2();

    Single<String> getCashierTempToken();

    Single<String> getSessionTokenCasinoAuth();
}
