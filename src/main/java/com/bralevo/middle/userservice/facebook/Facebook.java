/*
 * Drives Facebook sign-in and the look-up of the casino account linked to it. init must run first:
 * it registers one callback with the SDK, and the activity must forward its results through
 * onActivityResult so that callback can fire. doLogin stores its subscriber in pendingLogin, and
 * the callback later completes or fails it. A successful login stores accessToken, which
 * getUserInfo and verifyUserName read and logout clears, so these calls depend on a completed
 * doLogin before them.
 */
package com.bralevo.middle.userservice.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.model.LoginCredentials;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Single;
import rx.SingleSubscriber;

/**
 * Facebook sign-in: the Facebook login, the signed-in user's profile, and the licensee's check
 * that gives the casino credentials linked to that Facebook account (at the web login's URL).
 */
public class Facebook {
    /**
     * Read permissions asked at login; email is needed because getUserInfo asks Graph for the
     * email field.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("public_profile", "email");

    private final Analytics analytics;
    private final GetUrls getUrls;
    private final OkHttpClient client = new OkHttpClient();
    private CallbackManager callbackManager;
    /**
     * Only one pending login is kept, and the callback settles whichever subscriber the latest
     * doLogin stored.
     */
    private SingleSubscriber<? super FacebookLoginResult> pendingLogin;
    private AccessToken accessToken;

    public Facebook(Analytics analytics, GetUrls getUrls) {
        this.analytics = analytics;
        this.getUrls = getUrls;
    }

    public void init() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Stored before the subscriber is told, so code reacting to success can already
                // call getUserInfo or verifyUserName.
                accessToken = loginResult.getAccessToken();
                analytics.sendEvent(Events.just("facebook_approved"));
                pendingLogin.onSuccess(new FacebookLoginResult(accessToken));
            }

            @Override
            public void onCancel() {
                // A closed dialog becomes CancelException, so callers can tell a cancel apart from
                // a Facebook error.
                pendingLogin.onError(new CancelException());
            }

            @Override
            public void onError(FacebookException error) {
                pendingLogin.onError(error);
            }
        });
    }

    /**
     * Signs in with Facebook; appLogin tells a login to the app from a profile look-up.
     */
    public Single<FacebookLoginResult> doLogin(final Activity activity, final boolean appLogin) {
        // Nothing happens until subscription, and each subscription starts a new Facebook login.
        return Single.create(subscriber -> {
            if (appLogin) {
                analytics.sendEvent(Events.just("facebook_login"));
            }
            // Stored before the login starts, so the callback registered in init finds this
            // subscriber when the result arrives.
            pendingLogin = subscriber;
            LoginManager.getInstance().logInWithReadPermissions(activity, PERMISSIONS);
        });
    }

    public Single<FacebookUserInfo> getUserInfo() {
        // executeAndWait is a blocking Graph call, so it holds the subscribing thread until
        // Facebook answers.
        return Single.fromCallable(() -> {
            GraphRequest request = GraphRequest.newMeRequest(accessToken, null);
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email");
            request.setParameters(parameters);
            GraphResponse response = request.executeAndWait();
            // A Graph error fails the Single with Facebook's error message.
            if (response.getError() != null) {
                throw new Exception(response.getError().getErrorMessage());
            }
            JSONObject user = response.getJSONObject();
            // optString gives an empty string for a field Graph did not return, e.g. an account
            // without an email.
            return new FacebookUserInfo(user.optString("id"), user.optString("name"), user.optString("email"));
        });
    }

    /**
     * The casino credentials of the Facebook account; NameVerificationException when none is linked.
     */
    public Single<LoginCredentials> verifyUserName(final FacebookUserInfo userInfo) {
        return Single.fromCallable(() -> {
            // The licensee's web login URL also serves this check; without one, no account can be
            // linked and the Single fails.
            String url = getUrls.getUrlFromCache(UrlType.LOGIN.id());
            if (TextUtils.isEmpty(url)) {
                throw new NameVerificationException();
            }
            FormBody form = new FormBody.Builder()
                    .add("facebookId", userInfo.getId())
                    .add("facebookToken", accessToken.getToken())
                    .build();
            // try-with-resources closes the response whichever way the block ends.
            try (Response response = client.newCall(new Request.Builder().url(url).post(form).build()).execute()) {
                // Any non-success status is taken as no linked account rather than as a network
                // fault.
                if (!response.isSuccessful()) {
                    throw new NameVerificationException();
                }
                // The body is read as a JSON object with userName and password strings, which
                // become the casino login credentials.
                JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
                LoginCredentials credentials = new LoginCredentials();
                credentials.setUserName(answer.get("userName").getAsString());
                credentials.setPassword(answer.get("password").getAsString());
                return credentials;
            }
        });
    }

    public void logout() {
        // Clears both the token kept here and the SDK's own login state.
        accessToken = null;
        LoginManager.getInstance().logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the login activity's result to the SDK; callbackManager exists only after init
        // has run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A finished Facebook sign-in.
     */
    public static class FacebookLoginResult {
        private final AccessToken accessToken;

        public FacebookLoginResult(AccessToken accessToken) {
            this.accessToken = accessToken;
        }

        public AccessToken getAccessToken() {
            return accessToken;
        }
    }

    /**
     * The signed-in Facebook user's profile.
     */
    public static class FacebookUserInfo {
        private final String id;
        private final String name;
        private final String email;

        public FacebookUserInfo(String id, String name, String email) {
            this.id = id;
            this.name = name;
            this.email = email;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }
    }

    /**
     * The player closed the Facebook sign-in.
     */
    public static class CancelException extends Exception {
    }

    /**
     * No casino account is linked to the Facebook account.
     */
    public static class NameVerificationException extends Exception {
    }
}
