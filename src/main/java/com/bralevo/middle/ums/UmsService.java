/*
 * Wraps the player's UMS calls as Rx Singles and Completables over the game server's
 * NCNetworkManager connection. Each public call gives the private request method a Sender that
 * writes one message, together with the answer classes to wait for. On subscription, request
 * registers one handler for all of those classes, sends, and completes with the first answer that
 * arrives. The login calls go through openSession, which stores the returned session in the shared
 * session field; the temporary-token calls read that field, and logout clears it. killGameSessions
 * stands apart and ends the app's other processes through ActivityManager.
 */
package com.bralevo.middle.ums;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.ums.info.BonusDetailsInfo;
import com.bralevo.core.client.ums.messages.GetBonusDetailsErrorResponse;
import com.bralevo.core.client.ums.messages.GetBonusDetailsResponse;
import com.bralevo.core.client.ums.messages.GetTemporaryAuthenticationTokenErrorResponse;
import com.bralevo.core.client.ums.messages.GetTemporaryAuthenticationTokenResponse;
import com.bralevo.core.client.ums.proxy.api.IUmsService;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.core.messages.api.ErrorInfo;
import com.bralevo.core.messages.api.Message;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.ums.message.ForgotUsernameErrorResponse;
import com.bralevo.middle.ums.message.ForgotUsernameRequest;
import com.bralevo.middle.ums.message.ForgotUsernameResponse;
import com.bralevo.middle.ums.message.GetPlayerInfoErrorResponse;
import com.bralevo.middle.ums.message.GetPlayerInfoRequest;
import com.bralevo.middle.ums.message.GetPlayerInfoResponse;
import com.bralevo.middle.ums.message.GetUrlsErrorResponse;
import com.bralevo.middle.ums.message.GetUrlsRequest;
import com.bralevo.middle.ums.message.GetUrlsResponse;
import com.bralevo.middle.ums.message.GetWaitingMessagesErrorResponse;
import com.bralevo.middle.ums.message.GetWaitingMessagesRequest;
import com.bralevo.middle.ums.message.GetWaitingMessagesResponse;
import com.bralevo.middle.ums.message.LoginByExternalTokenRequest;
import com.bralevo.middle.ums.message.LoginByTokenErrorResponse;
import com.bralevo.middle.ums.message.LoginByTokenResponse;
import com.bralevo.middle.ums.message.TermsAndConditionsNotification;
import com.bralevo.middle.ums.message.TermsAndConditionsRequest;
import com.bralevo.middle.ums.message.UmsLoginErrorResponse;
import com.bralevo.middle.ums.message.UmsLoginRequest;
import com.bralevo.middle.ums.message.UmsLoginResponse;
import com.bralevo.middle.ums.message.UmsLogoutErrorResponse;
import com.bralevo.middle.ums.message.UmsLogoutRequest;
import com.bralevo.middle.ums.message.UmsLogoutResponse;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;
import com.bralevo.middle.ums.message.data.TermsAndConditionsData;
import com.bralevo.middle.ums.message.data.UmsSessionData;
import com.bralevo.middle.userservice.login.TermsAndConditionsException;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.LoginWithTokenUmsRequest;
import com.bralevo.unified.commons.model.LoginCredentials;
import com.bralevo.unified.commons.model.WaitingMessage;
import com.bralevo.unified.commons.model.WaitingMessageType;
import com.bralevo.unified.network.NCNetworkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The player's UMS calls, on the game server's connection. Each call sends its request when
 * subscribed and ends with the first answer: the response, or the error answer as an exception
 * with the server's description (terms to accept as TermsAndConditionsException).
 */
public class UmsService {
    /**
     * Mode value sent as the first argument of every temporary-token request.
     */
    private static final int REAL_MODE = 1;
    /**
     * Service types for getTempAuthentication, one for each token getter below.
     */
    private static final String CASINO_SERVICE = "casino";
    private static final String LIVE2_SERVICE = "live2";
    private static final String LIVE_SERVICE = "live";
    private static final String HTML_SERVICE = "html";

    /**
     * Asked for its current manager on every subscription, so each request uses whichever
     * connection is open at that moment.
     */
    private final Network network;
    /**
     * Source of the casino name sent with logins and token requests; it is read on each call, not
     * cached.
     */
    private final Repository repository;
    /**
     * The session of the last UMS login; its token pays for the temporary tokens.
     */
    private volatile UmsSessionData session;

    public UmsService(Network network, Repository repository) {
        this.network = network;
        this.repository = repository;
    }

    /**
     * Without a password, the external token of the credentials logs in.
     */
    public Completable loginWithPassword(LoginCredentials credentials) {
        // The choice is made when the Sender runs, at subscription. A null password with a
        // non-null external token selects LoginByExternalTokenRequest; every other case, including
        // both being null, sends UmsLoginRequest with the password as it is. A
        // TermsAndConditionsNotification answer fails the Completable with
        // TermsAndConditionsException, through toError.
        return openSession(credentials, request(manager -> manager.write(credentials.getPassword() == null
                        && credentials.getExternalToken() != null
                        ? new LoginByExternalTokenRequest(credentials.getLoginName(), credentials.getExternalToken(),
                        credentials.getCustomTokens(), casinoName())
                        : new UmsLoginRequest(credentials.getLoginName(), credentials.getPassword(), casinoName())),
                UmsLoginResponse.class, UmsLoginErrorResponse.class, TermsAndConditionsNotification.class));
    }

    public Completable loginWithTempToken(LoginCredentials credentials) {
        // The gateway's LoginWithTokenUmsRequest is filled through setters with the login name and
        // the UMS token held in the credentials. Success and terms answers are handled as in the
        // password login.
        return openSession(credentials, request(manager -> {
            LoginWithTokenUmsRequest request = new LoginWithTokenUmsRequest();
            request.setUserName(credentials.getLoginName());
            request.setSessionToken(credentials.getUmsAuthToken());
            manager.write(request);
        }, LoginByTokenResponse.class, LoginByTokenErrorResponse.class, TermsAndConditionsNotification.class));
    }

    public Completable acceptTermsAndConditions(LoginCredentials credentials, String versionReference) {
        // Waits for the same answer types as the password login, so an accepted version also opens
        // the session through openSession.
        return openSession(credentials, request(manager -> manager.write(new TermsAndConditionsRequest(
                        credentials.getLoginName(), versionReference)),
                UmsLoginResponse.class, UmsLoginErrorResponse.class));
    }

    private Completable openSession(LoginCredentials credentials,
                                    Single<? extends DataResponseMessage<UmsSessionData>> login) {
        // The session is stored before the Completable completes, so work chained after a login,
        // such as getAuthToken, already sees the new token. The server's user name is then copied
        // into the credentials.
        return login.doOnSuccess(response -> {
            session = response.getData();
            credentials.setUserName(session.getUserName());
        }).toCompletable();
    }

    /**
     * Puts the casino login's token for this session into the credentials.
     */
    public Completable getAuthToken(LoginCredentials credentials) {
        // Uses the same token flow as the getters below, but stores the token in the credentials
        // instead of emitting it. The Completable completes only after setCasinoAuthToken has run.
        return temporaryToken(CASINO_SERVICE).doOnSuccess(credentials::setCasinoAuthToken).toCompletable();
    }

    public Single<String> getLive2Token() {
        return temporaryToken(LIVE2_SERVICE);
    }

    public Single<String> getLiveToken() {
        return temporaryToken(LIVE_SERVICE);
    }

    public Single<String> getHtmlToken() {
        return temporaryToken(HTML_SERVICE);
    }

    /**
     * session is read inside the Sender at subscription, so the latest login's session is used.
     * With no session, getUserName throws NullPointerException, and request's catch turns that
     * into an error of the Single. Only the token string is taken from the answer's data.
     */
    private Single<String> temporaryToken(String serviceType) {
        return request(manager -> manager.getServiceImplementation(IUmsService.class).getTempAuthentication(
                        REAL_MODE, session.getUserName(), null, serviceType, session.getSessionToken(), casinoName()),
                GetTemporaryAuthenticationTokenResponse.class, GetTemporaryAuthenticationTokenErrorResponse.class)
                .map(response -> response.getData().getToken());
    }

    /**
     * The bonus with the game codes it can be played on.
     */
    public Single<BonusDetailsInfo> getBonusDetails(String bonusId) {
        // Goes through the proxy service interface instead of a written message, but the answer
        // still arrives as an event that request listens for. bonusId fills both the first and the
        // last parameter.
        return request(manager -> manager.getServiceImplementation(IUmsService.class).getBonusDetails(
                        bonusId, false, false, null, true, null, bonusId),
                GetBonusDetailsResponse.class, GetBonusDetailsErrorResponse.class)
                .map(GetBonusDetailsResponse::getData);
    }

    /**
     * Completes on ForgotUsernameResponse, which carries no data, so nothing from the server is
     * returned to the caller.
     */
    public Completable restoreUsername(String dateOfBirth, String email) {
        return request(manager -> manager.write(new ForgotUsernameRequest(dateOfBirth, email)),
                ForgotUsernameResponse.class, ForgotUsernameErrorResponse.class).toCompletable();
    }

    public Completable logout() {
        // session is cleared only on a successful answer. An error answer or a failed send leaves
        // the old session in place, and later token calls still use it.
        return request(manager -> manager.write(new UmsLogoutRequest()),
                UmsLogoutResponse.class, UmsLogoutErrorResponse.class)
                .doOnSuccess(response -> session = null)
                .toCompletable();
    }

    /**
     * Sends GetPlayerInfoRequest, so this call only reads the player's details. The Observable,
     * built from the Single, emits one GetPlayerInfoData and then completes.
     */
    public Observable<GetPlayerInfoData> updatePlayerInfo() {
        return request(manager -> manager.write(new GetPlayerInfoRequest()),
                GetPlayerInfoResponse.class, GetPlayerInfoErrorResponse.class)
                .map(GetPlayerInfoResponse::getData)
                .toObservable();
    }

    /**
     * Delivered on the main thread, where the caller shows them.
     */
    public Observable<List<WaitingMessage>> getWaitingMessages(WaitingMessageType[] types) {
        // Only delivery, errors included, moves to the main thread. Registering and sending run on
        // the subscribing thread, and the map runs on whichever thread the manager calls its
        // handlers on.
        return request(manager -> manager.write(new GetWaitingMessagesRequest(types)),
                GetWaitingMessagesResponse.class, GetWaitingMessagesErrorResponse.class)
                .map(response -> response.getData().getMessages())
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The URL of each URL id.
     */
    public Single<Map<String, String>> getUrls(List<String> urlIds) {
        // Returns the map from UrlsData as it is, without checking that each requested id has an
        // entry.
        return request(manager -> manager.write(new GetUrlsRequest(urlIds)),
                GetUrlsResponse.class, GetUrlsErrorResponse.class)
                .map(response -> response.getData().getUrls());
    }

    /**
     * Ends the app's other processes, where the games of an earlier session run.
     */
    public void killGameSessions(Context context) {
        // getRunningAppProcesses may return null, hence the check below.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matches processes whose names start with the package name, such as its secondary
                // processes, and skips this one so the caller keeps running. Process.killProcess
                // can only end processes that run under the same uid.
                if (process.pid != Process.myPid() && process.processName.startsWith(context.getPackageName())) {
                    Process.killProcess(process.pid);
                }
            }
        }
    }

    /**
     * Read afresh for every request, so a reloaded environment config takes effect on the next
     * call.
     */
    private String casinoName() {
        return repository.getLicenseeEnvironmentConfig().getCasinoName();
    }

    /**
     * Writes one request on the manager it is given and may throw; request turns any exception
     * into an error after removing its handler.
     */
    private interface Sender {
        void send(NCNetworkManager manager) throws Exception;
    }

    /**
     * Listens for the answers on the current connection, then sends. The first answer of the
     * given types ends the exchange and removes the listener.
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    private final <T extends Message> Single<T> request(Sender sender, Class<T> responseType,
                                                        Class<? extends Message>... failureTypes) {
        // Nothing is registered or sent until subscription, and each subscription repeats the
        // whole exchange with a new handler.
        return Single.create(subscriber -> {
            final NCNetworkManager manager = network.getNetworkManager();
            // A missing or offline manager fails at once with UmsNoConnectionException, before any
            // handler is registered, so there is nothing to remove.
            if (manager == null || manager.isOffline()) {
                subscriber.onError(new UmsNoConnectionException());
                return;
            }
            // Copied into an ArrayList because Arrays.asList has a fixed size and add would throw.
            // The response type goes last; for getUrls the list becomes GetUrlsErrorResponse, then
            // GetUrlsResponse.
            final List<Class<? extends Message>> types = new ArrayList<>(Arrays.asList(failureTypes));
            types.add(responseType);
            // One handler instance serves every type, so remove can unregister it from all of them
            // with the same reference.
            final IEventHandler<Message> handler = new IEventHandler<Message>() {
                @Override
                public void onEvent(Message answer) {
                    // Unregistered before the subscriber is called, so later answers of these
                    // types no longer reach this handler.
                    remove(manager, this, types);
                    // Anything that is not the response type, whether an error response or a terms
                    // notification, goes through toError.
                    if (responseType.isInstance(answer)) {
                        subscriber.onSuccess(responseType.cast(answer));
                    } else {
                        subscriber.onError(toError(answer));
                    }
                }
            };
            // Registered before sending, so an answer that arrives right after the write is not
            // missed.
            for (Class<? extends Message> type : types) {
                manager.registerEventHandler(handler, (Class<Message>) type);
            }
            try {
                // A failing send, including a NullPointerException thrown inside a Sender,
                // unregisters the handler and fails the Single with that exception.
                sender.send(manager);
            } catch (Exception e) {
                remove(manager, handler, types);
                subscriber.onError(e);
            }
        });
    }

    /**
     * Unregisters the handler from every type it was registered for; it runs both when an answer
     * arrives and when sending fails.
     */
    @SuppressWarnings("unchecked")
    private static void remove(NCNetworkManager manager, IEventHandler<Message> handler,
                               List<Class<? extends Message>> types) {
        for (Class<? extends Message> type : types) {
            manager.removeHandler(handler, (Class<Message>) type);
        }
    }

    /**
     * The casts expect a DataResponseMessage whose data is either TermsAndConditionsData or
     * ErrorInfo. Terms data becomes a TermsAndConditionsException carrying the URL and version
     * reference that acceptTermsAndConditions needs. Any other answer becomes a plain Exception
     * with the server's description.
     */
    private static Throwable toError(Message answer) {
        Object data = ((DataResponseMessage<?>) answer).getData();
        if (data instanceof TermsAndConditionsData) {
            TermsAndConditionsData terms = (TermsAndConditionsData) data;
            return new TermsAndConditionsException(terms.getUrl(), terms.getVersionReference());
        }
        return new Exception(((ErrorInfo) data).getDescription());
    }
}
