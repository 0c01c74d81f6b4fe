package com.bralevo.middle.userservice.pas;

import com.bralevo.middle.cookie.Cookies;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.frontend.multidomain.MultiDomain;
import com.bralevo.middle.network.NetworkConfiguration;
import com.bralevo.middle.userservice.CredentialPolicy;
import com.bralevo.middle.userservice.login.ChangePasswordException;
import com.bralevo.middle.userservice.login.TermsAndConditionsException;
import com.bralevo.middle.userservice.login.UserAuthService;
import com.bralevo.unified.commons.model.LoginCredentials;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Completable;
import rx.Single;

/**
 * The PAS web authentication service: HTTP calls to the environment config's pas_url, moved onto
 * the current domain, with the PAS session kept in the app's cookies. Each call runs when
 * subscribed. A refusal ends it with the server's message; terms to accept end it with a
 * TermsAndConditionsException, a password to change with a ChangePasswordException.
 */
public class Pas implements UserAuthService {
    private final OkHttpClient client;
    private final NetworkConfiguration networkConfiguration;
    private final MultiDomain multiDomain;
    private final Repository repository;
    private final CredentialPolicy credentialPolicy;
    private volatile boolean sessionOpen;

    public Pas(Cookies cookies, NetworkConfiguration networkConfiguration, MultiDomain multiDomain,
               Repository repository, CredentialPolicy credentialPolicy) {
        this.client = new OkHttpClient.Builder().cookieJar(cookies).build();
        this.networkConfiguration = networkConfiguration;
        this.multiDomain = multiDomain;
        this.repository = repository;
        this.credentialPolicy = credentialPolicy;
    }

    /**
     * Logs in with the password, or with the external token when there is one; the outside
     * provider's further details go along.
     */
    @Override
    public Completable login(final String userName, final String pwd, final String externalToken) {
        return Completable.defer(() -> {
            FormBody.Builder form = new FormBody.Builder()
                    .add("userName", credentialPolicy.convertUsername(userName, repository.getLicenseeEnvironmentConfig()))
                    .add("clientVersion", String.valueOf(networkConfiguration.getClientVersion()))
                    .add("deviceId", String.valueOf(networkConfiguration.getDeviceId()))
                    .add("language", networkConfiguration.getLanguage());
            if (pwd != null) {
                form.add("password", pwd);
            }
            if (externalToken != null) {
                form.add("externalToken", externalToken);
                for (Map.Entry<String, String> token : repository.getUserInfo().getLoginCredentials().getCustomTokens().entrySet()) {
                    form.add(token.getKey(), token.getValue());
                }
            }
            sessionOpen = true;
            return post("login", form).toCompletable();
        });
    }

    /**
     * Ends the PAS session, if one was opened; the session counts as ended even when the server
     * cannot be reached.
     */
    @Override
    public Completable logout() {
        return Completable.defer(() -> {
            if (!sessionOpen) {
                return Completable.complete();
            }
            sessionOpen = false;
            return post("logout", new FormBody.Builder()).toCompletable().onErrorComplete();
        });
    }

    /**
     * Puts the session's casino token and UMS temporary token into the credentials.
     */
    @Override
    public Completable getAuthTokens(final LoginCredentials credentials) {
        return get("tokens").doOnSuccess(tokens -> {
            credentials.setCasinoAuthToken(tokens.get("casino").getAsString());
            credentials.setUmsAuthToken(tokens.get("ums").getAsString());
        }).toCompletable();
    }

    @Override
    public Completable changePassword(String old, String userName, String pwd) {
        return post("changePassword", new FormBody.Builder()
                .add("oldPassword", old)
                .add("userName", userName)
                .add("newPassword", pwd)).toCompletable();
    }

    /**
     * The user service passes the date of birth and the e-mail address, which the server checks
     * against the player's before it sends a new password.
     */
    @Override
    public Completable forgotPassword(String userName, String dateOfBirth, String email) {
        return post("forgotPassword", new FormBody.Builder()
                .add("userName", userName)
                .add("dateOfBirth", dateOfBirth)
                .add("email", email)).toCompletable();
    }

    @Override
    public Completable acceptTermsAndConditions() {
        return post("acceptTerms", new FormBody.Builder()).toCompletable();
    }

    @Override
    public Single<String> getLiveToken() {
        return tempToken("live");
    }

    @Override
    public Single<String> getWebChatTempToken() {
        return tempToken("webchat");
    }

    @Override
    public Single<String> getHtmlTempToken() {
        return tempToken("html");
    }

    @Override
    public Single<String> getSessionTokenLive2() {
        return tempToken("live2");
    }

    @Override
    public Single<String> getCashierTempToken() {
        return tempToken("cashier");
    }

    @Override
    public Single<String> getSessionTokenCasinoAuth() {
        return tempToken("casinoauth");
    }

    private Single<String> tempToken(String type) {
        return get("token?type=" + type).map(answer -> answer.get("token").getAsString());
    }

    private Single<JsonObject> get(String path) {
        return Single.fromCallable(() -> call(new Request.Builder().url(url(path)).build()));
    }

    private Single<JsonObject> post(String path, FormBody.Builder form) {
        return Single.fromCallable(() -> call(new Request.Builder().url(url(path)).post(form.build()).build()));
    }

    private String url(String path) {
        return multiDomain.processUrl(repository.getLicenseeEnvironmentConfig().getPasUrl()) + "/" + path;
    }

    private JsonObject call(Request request) throws Exception {
        try (Response response = client.newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (response.isSuccessful()) {
                return answer;
            }
            String message = text(answer, "message");
            String code = text(answer, "code");
            if ("terms".equals(code)) {
                throw new TermsAndConditionsException(text(answer, "url"), text(answer, "versionReference"));
            }
            throw "change_password".equals(code) ? new ChangePasswordException(message) : new Exception(message);
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
