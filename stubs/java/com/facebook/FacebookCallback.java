package com.facebook;

/**
 * Stand-in for the Facebook login SDK's callback (facebook-login), for the app's Facebook sign-in.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
