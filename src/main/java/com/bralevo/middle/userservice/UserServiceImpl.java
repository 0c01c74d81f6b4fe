/*
 * Runs the app's user session: it logs the player in by password, Facebook, temporary token or
 * external token, and handles terms acceptance, password changes, re-login and logout. Most login
 * paths are one Rx chain: check the network, authenticate with PAS or UMS depending on the
 * licensee config, log in to the casino server with the resulting token, check the app version,
 * reload predefined URLs, then run loginResponseAction. Every step reads and fills the single
 * LoginCredentials object kept in the repository's UserInfo. Results go out through a
 * BehaviorSubject of UserState and a PublishSubject of LoginEvent, and errors go through
 * handleException. subscribe() must run on each network connect so that authService and the logout
 * handlers exist before a casino login or logout uses them.
 */
package com.bralevo.middle.userservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.bralevo.casino.client.authentication.proxy.api.IAuthenticationService;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.analytics.statistics.Statistics;
import com.bralevo.middle.cookie.Cookies;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.frontend.multidomain.MultiDomain;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.model.config.LicenseeSdkConfig;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.regulation.LobbyRegulationManager;
import com.bralevo.middle.ums.UmsNoConnectionException;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;
import com.bralevo.middle.update.UpdateManager;
import com.bralevo.middle.userservice.external.ExternalAuthService;
import com.bralevo.middle.userservice.facebook.Facebook;
import com.bralevo.middle.userservice.login.ChangePasswordException;
import com.bralevo.middle.userservice.login.TermsAndConditionsException;
import com.bralevo.middle.userservice.login.UserAuthService;
import com.bralevo.middle.userservice.nickname.NicknameManager;
import com.bralevo.middle.userservice.nickname.NicknameManagerImpl;
import com.bralevo.middle.userservice.pas.Pas;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.system.common.types.api.game.GameMode;
import com.bralevo.system.gateway.security.authentication.messages.LoginErrorResponse;
import com.bralevo.system.gateway.security.authentication.messages.LoginResponse;
import com.bralevo.system.gateway.security.authentication.messages.LogoutNotification;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLogoutNotification;
import com.bralevo.unified.commons.WaitingMessagesManager;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.BalanceState;
import com.bralevo.unified.commons.model.LoginCredentials;
import com.bralevo.unified.commons.model.UserInfo;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.network.NCNetworkManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

/**
 * Owns the PAS client, Facebook helper, external auth service, balance and nickname managers it
 * builds in the constructor. Login outcomes reach the UI only as LoginEvent values, while the
 * logged-in flag and balances reach it as UserState values.
 */
public class UserServiceImpl implements UserService {

    /**
     * Passed to authService.logout by logout(), which closes only this device's casino session;
     * the close-all value is declared but not sent from this class.
     */
    public static final int LOGOUT_CLOSE_THIS_SESSION_TYPE = 0;
    public static final int LOGOUT_CLOSE_ALL_SESSIONS_TYPE = 1;
    /**
     * Compared without regard to case in initSdks, so an SDK entry named "facebook" or "FACEBOOK"
     * also matches.
     */
    private static final String FACEBOOK_SDK = "Facebook";
    private final Context context;
    /**
     * Built once from the network in the constructor and returned as is by getNicknameManager.
     */
    private final NicknameManager nicknameManager;
    private final LobbyRegulationManager regulationManager;
    /**
     * May be null; logout() checks before calling it, so the constructor accepts a null callback.
     */
    private final WaitingMessagesManager.OnBeforeLogoutCallback beforeLogoutCallback;
    private Network network;
    private UmsService umsService;
    private Cookies cookies;
    private Repository repository;
    private UserAuthService pasLogin;
    private Analytics analytics;
    private GetUrls getUrls;
    private Statistics statistics;
    /**
     * Null until subscribe() runs on the first connect event, and replaced on every later connect
     * or re-subscribe. logout() skips the casino logout while it is null, and the casino login
     * reads it only at subscription time.
     */
    private IAuthenticationService authService;
    /**
     * Built here from the same repository and analytics; each emission of its balance state
     * observable republishes the user state.
     */
    private BalanceManager balanceManager;
    private CredentialPolicy credentialPolicy;
    /**
     * Keeps the last published UserState, so getUserState and any new observer see the current
     * login flag and balances at once; it holds no value until the first onNext.
     */
    private BehaviorSubject<UserState> userStateEventSubject = BehaviorSubject.create();
    private Facebook facebook;
    private ExternalAuthService externalAuthService;
    private UpdateManager updateManager;
    /**
     * Keeps no history: an observer that subscribes after an event such as LoggedIn never receives
     * it.
     */
    private PublishSubject<LoginEvent> loginEventSubject = PublishSubject.create();
    /**
     * Fed only by updatePlayerInfo, which runs after each successful login that ends in
     * loginResponseAction.
     */
    private PublishSubject<GetPlayerInfoData> playerInfoDataPublishSubject = PublishSubject.create();
    /**
     * Shared error sink for all login chains, so every failure is turned into a LoginEvent by
     * handleException.
     */
    private Action1<Throwable> exceptionAction = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            handleException(throwable);
        }
    };
    /**
     * Success handler for forgotPassword; it reports only that the PAS request completed.
     */
    private Action0 forgotPasswordAction = new Action0() {
        @Override
        public void call() {
            loginEventSubject.onNext(new LoginEvent(LoginState.ForgotPasswordSuccessResponse));
        }
    };
    /**
     * Added with doOnCompleted, so it runs after the URL reload and before loginResponseAction in
     * the chains that include it.
     */
    private Action0 killGameSessions = new Action0() {
        @Override
        public void call() {
            umsService.killGameSessions(context);
        }
    };
    /**
     * Runs when a login chain completes. By then loginToCasinoWithToken has stored the currency in
     * the credentials, and this step copies it into the balance info. The user state is published
     * before LoggedIn, so an observer reacting to LoggedIn already sees the logged-in state.
     * Analytics, session statistics and the player info refresh follow.
     */
    private Action0 loginResponseAction = new Action0() {
        @Override
        public void call() {
            LoginCredentials credentials = getLoginCredentials();
            UserInfo userInfo = repository.getUserInfo();
            userInfo.setLoggedIn();
            userInfo.getBalanceInfo().setCurrencyId(credentials.getCurrencyId());
            userStateEventSubject.onNext(createUserState(userInfo));
            loginEventSubject.onNext(new LoginEvent(LoginState.LoggedIn));

            final String loginName = credentials.getLoginName();
            analytics.sendEvent(Events.just("on_sign_in")
                    .withPlaceholder("{username}", loginName));
            statistics.onSessionStart(loginName);
            updatePlayerInfo();
        }
    };
    /**
     * A server-pushed logout goes straight to switchStateToLoggedOut and skips logout(), so no
     * logout request is sent back to the casino, PAS or UMS.
     */
    private IEventHandler<LogoutNotification> logoutNotificationHandler = new IEventHandler<LogoutNotification>() {
        @Override
        public void onEvent(LogoutNotification responseMessage) {
            switchStateToLoggedOut();
        }
    };
    private IEventHandler<UMSGW_UMSLogoutNotification> umsLogoutNotificationIEventHandler =
            new IEventHandler<UMSGW_UMSLogoutNotification>() {
                @Override
                public void onEvent(UMSGW_UMSLogoutNotification umsLogoutNotification) {
                    switchStateToLoggedOut();
                }
            };

    /**
     * Stores the collaborators, builds the owned helpers and wires three subscriptions. Nothing is
     * sent to the casino server here; that waits for the first connect event, which calls
     * subscribe().
     */
    public UserServiceImpl(Context context, Network network, UmsService umsService, Cookies cookies,
                           MultiDomain multiDomain, Repository repository, Analytics analytics,
                           Statistics statistics, GetUrls getUrls,
                           UpdateManager updateManager, LobbyRegulationManager regulationManager,
                           WaitingMessagesManager.OnBeforeLogoutCallback beforeLogoutCallback) {
        this.context = context;
        this.network = network;
        this.umsService = umsService;
        this.cookies = cookies;
        this.repository = repository;
        this.analytics = analytics;
        this.regulationManager = regulationManager;
        this.getUrls = getUrls;
        this.statistics = statistics;
        this.balanceManager = new BalanceManager(context, repository, analytics);
        this.updateManager = updateManager;
        this.credentialPolicy = new CredentialPolicy();
        nicknameManager = new NicknameManagerImpl(network);

        // The same CredentialPolicy instance is used later to convert the username for the casino
        // login.
        pasLogin = new Pas(cookies, network.getNetworkConfiguration(), multiDomain, repository, credentialPolicy);

        this.beforeLogoutCallback = beforeLogoutCallback;
        facebook = new Facebook(analytics, getUrls);
        // The Facebook helper is initialised once, here, for the lifetime of this service.
        facebook.init();
        externalAuthService = new ExternalAuthService(getUrls);
        // On every connect, balances are reset before the handlers are registered again, so values
        // from the old connection are not shown. The re-subscribe event below re-registers
        // handlers but keeps balances.
        network.getConnectEventObservable()
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        UserServiceImpl.this.balanceManager.onLogout();
                        subscribe();
                    }
                });
        network.getReSubscribeEventObservable()
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        subscribe();
                    }
                });
        // The event carries no data; the state is rebuilt from the repository and balanceManager
        // each time.
        balanceManager.getBalanceStateObservable()
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        userStateEventSubject.onNext(createUserState(repository.getUserInfo()));
                    }
                });
    }

    /**
     * Binds this service to the current NCNetworkManager: it takes a fresh auth service proxy,
     * registers both logout handlers and lets the balance and regulation managers register theirs.
     * It runs on every connect and re-subscribe, and each call registers on whatever manager the
     * network currently returns.
     */
    private void subscribe() {
        final NCNetworkManager networkManager = network.getNetworkManager();
        this.authService = networkManager.getServiceImplementation(IAuthenticationService.class);
        networkManager.registerEventHandler(logoutNotificationHandler, LogoutNotification.class);
        networkManager.registerEventHandler(umsLogoutNotificationIEventHandler, UMSGW_UMSLogoutNotification.class);
        // Emits the current state so observers are refreshed after a reconnect even if nothing
        // else changed.
        userStateEventSubject.onNext(createUserState(repository.getUserInfo()));

        balanceManager.subscribe(networkManager);
        regulationManager.subscribe(networkManager);
    }

    /**
     * Writes the name and password into the shared credentials and clears any PAS token before
     * starting, so a previous session's token is not reused.
     */
    @Override
    public void login(String userName, String password) {
        final LoginCredentials loginCredentials = getLoginCredentials();
        loginCredentials.setLoginName(userName);
        loginCredentials.setPassword(password);
        loginCredentials.setPassToken(null);
        loginEventSubject.onNext(new LoginEvent(LoginState.Loading));
        // The order inside checkForceUpdate is: network check, PAS or UMS login, casino login,
        // then the version check. The URL reload, game session kill and loginResponseAction
        // follow. subscribeOn(io) is applied to the inner chain, so the network and login work
        // leaves the calling thread.
        checkForceUpdate(network.checkNetworkConnection().flatMapCompletable(new Func1<Void, Completable>() {
            @Override
            public Completable call(Void aVoid) {
                // The PAS choice is made when the network check emits, so a config change made
                // before that moment still applies.
                return isPassEnabled() ? loginWithPAS(loginCredentials) : loginWithoutPAS(loginCredentials);
            }
        }).subscribeOn(Schedulers.io()))
                .andThen(getUrls.loadPredefinedUrls())
                .doOnCompleted(killGameSessions)
                .subscribe(loginResponseAction, exceptionAction);
    }

    /**
     * Chains Facebook login, profile fetch and name verification, and hands the verified name and
     * password to login(), which emits Loading again and runs the normal chain. Failures here
     * bypass handleException: a cancel maps to Cancel, a failed name check to
     * NameVerificationFail, and anything else to Error.
     */
    @Override
    public void loginViaFacebook(Activity activity) {
        loginEventSubject.onNext(new LoginEvent(LoginState.Loading));
        facebook.doLogin(activity, true)
                .flatMap(new Func1<Facebook.FacebookLoginResult, Single<Facebook.FacebookUserInfo>>() {
                    @Override
                    public Single<Facebook.FacebookUserInfo> call(Facebook.FacebookLoginResult facebookLoginResult) {
                        return facebook.getUserInfo();
                    }
                })
                .flatMap(new Func1<Facebook.FacebookUserInfo, Single<LoginCredentials>>() {
                    @Override
                    public Single<LoginCredentials> call(Facebook.FacebookUserInfo facebookUserInfo) {
                        return facebook.verifyUserName(facebookUserInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<LoginCredentials>() {
                               @Override
                               public void call(LoginCredentials loginCredentials) {
                                   login(loginCredentials.getUserName(), loginCredentials.getPassword());
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable instanceof Facebook.CancelException) {
                                    loginEventSubject.onNext(new LoginEvent(LoginState.Cancel));
                                } else if (throwable instanceof Facebook.NameVerificationException) {
                                    loginEventSubject.onNext(new LoginEvent(LoginState.NameVerificationFail));
                                } else {
                                    loginEventSubject.onNext(new LoginEvent(LoginState.Error));
                                }
                            }
                        });
    }

    @Override
    public void facebookLogout() {
        facebook.logout();
    }

    /**
     * Returns a cold Single: nothing runs and no LoginEvent is emitted until the caller
     * subscribes.
     */
    @Override
    public Single<Facebook.FacebookUserInfo> getFacebookUserInfoObservable(Activity activity) {
        return facebook.doLogin(activity, false)
                .flatMap(new Func1<Facebook.FacebookLoginResult, Single<Facebook.FacebookUserInfo>>() {
                    @Override
                    public Single<Facebook.FacebookUserInfo> call(Facebook.FacebookLoginResult facebookLoginResult) {
                        return facebook.getUserInfo();
                    }
                });
    }

    /**
     * Always takes the UMS route, whatever isPassEnabled returns. The password is cleared and the
     * token stored as the UMS auth token. The UMS token calls receive their credentials argument
     * when the chain is built, while the casino step reads its token only when it runs.
     */
    @Override
    public void loginByTempToken(String userName, String token) {
        final LoginCredentials loginCredentials = getLoginCredentials();
        loginCredentials.setLoginName(userName);
        loginCredentials.setPassword(null);
        loginCredentials.setUmsAuthToken(token);
        loginEventSubject.onNext(new LoginEvent(LoginState.Loading));
        checkForceUpdate(network.checkNetworkConnection()
                .flatMapCompletable(aVoid -> umsService.loginWithTempToken(getLoginCredentials()))
                .andThen(umsService.getAuthToken(getLoginCredentials()))
                .andThen(loginToCasinoWithToken(getLoginCredentials()))
                .subscribeOn(Schedulers.io()))
                .andThen(getUrls.loadPredefinedUrls())
                .doOnCompleted(killGameSessions)
                .subscribe(loginResponseAction, exceptionAction);
    }

    /**
     * Delegates with an empty map, so no custom tokens are added.
     */
    @Override
    public void loginByExternalToken(final String userName, final String externalToken) {
        loginByExternalToken(userName, externalToken, new HashMap<String, String>());
    }

    /**
     * Unlike login(), this chain has no version check, URL reload or game session kill.
     * loginResponseAction runs directly after the PAS or UMS login and casino login complete.
     */
    @Override
    public void loginByExternalToken(final String userName, final String externalToken, final Map<String, String> customTokens) {
        final LoginCredentials loginCredentials = getLoginCredentials();
        loginCredentials.setLoginName(userName);
        loginCredentials.setExternalToken(externalToken);
        loginCredentials.addCustomTokens(customTokens);
        loginEventSubject.onNext(new LoginEvent(LoginState.Loading));
        network.checkNetworkConnection()
                .flatMapCompletable(new Func1<Void, Completable>() {
                    @Override
                    public Completable call(Void aVoid) {
                        return isPassEnabled() ? loginWithPAS(loginCredentials) : loginWithoutPAS(loginCredentials);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(loginResponseAction, exceptionAction);
    }

    /**
     * Reached from the UI after a ShowTermsAndConditions event, or directly from
     * handleTermsAndConditionsExceptions when the regulation config skips the dialog. It reuses
     * the credentials left by the failed login.
     */
    @Override
    public void acceptTermsAndConditions() {
        loginEventSubject.onNext(new LoginEvent(LoginState.Loading));
        final LoginCredentials credentials = getLoginCredentials();
        // The branch is chosen, and on the UMS branch the stored version reference read, when this
        // method runs rather than when the chain is subscribed.
        final Completable action = isPassEnabled()
                ? acceptTermsAndConditionsWithPAS(credentials)
                : acceptTermsAndConditionsWithoutPAS(credentials);
        checkForceUpdate(action.subscribeOn(Schedulers.io()))
                .andThen(getUrls.loadPredefinedUrls())
                .subscribe(loginResponseAction, exceptionAction);
    }

    /**
     * Hands back the UMS Completable unchanged; the caller must subscribe, and no LoginEvent is
     * emitted for it.
     */
    @Override
    public Completable restoreUsername(String dateOfBirth, String email) {
        return umsService.restoreUsername(dateOfBirth, email);
    }

    /**
     * Always goes through PAS, whatever the licensee's PAS setting. The user name is stored in the
     * credentials first, and success emits ForgotPasswordSuccessResponse while errors go through
     * handleException.
     */
    @Override
    public void forgotPassword(String userName, String dateOfBirth, String email) {
        final LoginCredentials credentials = getLoginCredentials();
        credentials.setLoginName(userName);
        loginEventSubject.onNext(new LoginEvent(LoginState.Loading));

        pasLogin.forgotPassword(userName, dateOfBirth, email)
                .subscribeOn(Schedulers.io())
                .subscribe(forgotPasswordAction, exceptionAction);
    }

    /**
     * The new password is written into the credentials before the chain starts, so it is stored
     * even if the change then fails. Success changes the password on PAS, fetches fresh tokens,
     * logs in to the casino and UMS, and then finishes like login().
     */
    @Override
    public void changePassword(String oldPassword, String newPassword) {
        final LoginCredentials credentials = getLoginCredentials();
        credentials.setPassword(newPassword);
        loginEventSubject.onNext(new LoginEvent(LoginState.Loading));
        Completable action = pasLogin
                .changePassword(oldPassword, credentials.getLoginName(), newPassword)
                .andThen(pasLogin.getAuthTokens(credentials))
                .andThen(loginToCasinoWithToken(credentials))
                .andThen(umsService.loginWithTempToken(credentials))
                .subscribeOn(Schedulers.io());

        checkForceUpdate(action)
                .andThen(getUrls.loadPredefinedUrls())
                .subscribe(loginResponseAction, exceptionAction);
    }

    /**
     * The flag must be read before logout(), which clears it. Example: while logged in, isLoggedIn
     * is true, logout() starts the asynchronous UMS logout, and switchStateToLoggedOut runs at
     * once. When the UMS logout ends, logout() calls switchStateToLoggedOut a second time.
     */
    @Override
    public void forceLogout() {
        final boolean isLoggedIn = repository.getUserInfo().isLoggedIn();
        logout();
        if (isLoggedIn) {
            switchStateToLoggedOut();
        }
    }

    /**
     * Does nothing when the user is not logged in. The flag is cleared first, so a second call
     * made while this one is still running returns at once.
     */
    @Override
    public void logout() {
        if (repository.getUserInfo().isLoggedIn()) {
            repository.getUserInfo().setLoggedOut();
            if (beforeLogoutCallback != null) {
                beforeLogoutCallback.onBeforeLogout();
            }

            if (authService != null) {
                authService.logout(LOGOUT_CLOSE_THIS_SESSION_TYPE);
            }
            // await() blocks the calling thread until the PAS logout finishes, before the external
            // and UMS logouts start.
            pasLogin.logout().await();
            externalAuthService.logout().subscribe();

            // The UMS logout and URL reload finish on the main thread, and switchStateToLoggedOut
            // runs on both success and error, so the logged-out state is reached even when UMS
            // cannot be reached.
            umsService
                    .logout()
                    .andThen(getUrls.loadPredefinedUrls())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action0() {
                        @Override
                        public void call() {
                            switchStateToLoggedOut();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            switchStateToLoggedOut();
                        }
                    });
        }

    }

    /**
     * Shared end point of every logout path, whether from logout(), forceLogout or a server
     * notification. It clears local session data, ends statistics, sends analytics and logs out of
     * PAS again, blocking. The user state is published before balanceManager.onLogout runs, so
     * that state still carries the balances held before the reset.
     */
    private void switchStateToLoggedOut() {
        UserInfo userInfo = repository.getUserInfo();
        userInfo.setLoggedOut();
        getLoginCredentials().reset();
        statistics.onSessionEnd();
        analytics.sendEvent(Events.just("on_logout"));
        cookies.clear();
        pasLogin.logout().await();
        regulationManager.onLogout();

        userStateEventSubject.onNext(createUserState(userInfo));
        loginEventSubject.onNext(new LoginEvent(LoginState.LoggedOut));
        balanceManager.onLogout();
    }

    /**
     * Unlike the other login methods, this returns the chain and the caller must subscribe. The
     * success and error handlers are still attached, so events are emitted as in login().
     */
    @Override
    public Completable reLogin() {
        final LoginCredentials credentials = getLoginCredentials();
        // With PAS, re-login reuses the existing PAS session to fetch new tokens. Without PAS it
        // repeats the full password login with the stored name and password.
        final Completable loginAction = isPassEnabled() ? reLoginWithPAS(credentials) : reLoginWithoutPAS(credentials);

        return checkForceUpdate(loginAction)
                .andThen(getUrls.loadPredefinedUrls())
                .doOnCompleted(loginResponseAction)
                .doOnError(exceptionAction)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Always asks PAS, whatever the licensee's PAS setting.
     */
    @Override
    public Single<String> getCasinoAuthPassToken() {
        return pasLogin.getSessionTokenCasinoAuth();
    }

    @Override
    public Single<String> getLiveTempToken() {
        // The source is chosen by isPassEnabled on each call, so one call may use PAS and a later
        // one UMS if the config changes.
        return isPassEnabled() ? pasLogin.getLiveToken() : umsService.getLiveToken();
    }

    @Override
    public Single<String> getLive2TempToken() {
        // Live2 tokens, like the live and HTML5 game tokens, come from PAS or UMS depending on
        // the licensee's PAS setting. The other token getters always use PAS.
        return repository.getLicenseeEnvironmentConfig().isPassEnabled()
                ? pasLogin.getSessionTokenLive2()
                : umsService.getLive2Token();
    }

    @Override
    public Single<String> getHtmlTempToken() {
        return isPassEnabled() ? pasLogin.getHtmlTempToken() : umsService.getHtmlToken();
    }

    /**
     * Always asks PAS, whatever the licensee's PAS setting.
     */
    @Override
    public Single<String> getCashierPassToken() {
        return pasLogin.getCashierTempToken();
    }

    /**
     * Always asks PAS, whatever the licensee's PAS setting.
     */
    @Override
    public Single<String> getWebChatTempToken() {
        return pasLogin.getWebChatTempToken();
    }

    @Override
    public Observable<UserState> getUserStateObservable() {
        // Buffers states for slow observers instead of dropping them, and delivers them on the
        // main thread. A new observer first receives the last state.
        return userStateEventSubject.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public UserState getUserState() {
        // The subject holds no value before the first publish. In that case a state is built from
        // the repository and returned without being published.
        UserState lastUserState = userStateEventSubject.getValue();
        if (lastUserState == null) {
            lastUserState = createUserState(repository.getUserInfo());
        }
        return lastUserState;
    }

    @Override
    public Observable<LoginEvent> getLoginEventObservable() {
        // Under backpressure only the newest event is kept, so a slow observer can miss a
        // short-lived event such as Loading.
        return loginEventSubject.onBackpressureLatest().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<GetPlayerInfoData> getPlayerInfoObservable() {
        // No replay: only player info fetched after subscribing is delivered.
        return playerInfoDataPublishSubject.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BalanceState> getGameBalanceStateObservable() {
        return balanceManager.getGameBalanceStateObservable();
    }

    @Override
    public NicknameManager getNicknameManager() {
        return nicknameManager;
    }

    @Override
    public void getRealGameBalance() {
        // Requests a single balance type through the UMS authentication proxy. The call returns
        // nothing here, and no reply is read by this method.
        ArrayList<String> balanceTypes = new ArrayList<>();
        balanceTypes.add("casino_gaming_balance");
        network.getNetworkManager().getServiceImplementation(com.bralevo.ums.client.authentication.proxy.api.IAuthenticationService.class)
                .getDynamicBalances(balanceTypes);
    }

    @Override
    public String formatMoney(long amount) {
        return balanceManager.formatMoney(amount);
    }

    /**
     * Each SDK entry named Facebook, in any case, sets the application id and initialises the
     * Facebook SDK, so with several such entries the last id set stays. Other SDK names are
     * ignored.
     */
    @Override
    public void initSdks(LicenseeSdkConfig config) {
        for (SdkInfo sdkInfo : config.getSdks()) {
            if (FACEBOOK_SDK.equalsIgnoreCase(sdkInfo.getName())) {
                FacebookSdk.setApplicationId(sdkInfo.getId());
                FacebookSdk.sdkInitialize(context.getApplicationContext());
            }
        }
    }

    /**
     * Forwards every activity result; the Facebook helper handles the login dialog's results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        facebook.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Read on every call rather than cached, so the next login follows the current licensee
     * config.
     */
    private boolean isPassEnabled() {
        return repository.getLicenseeEnvironmentConfig().isPassEnabled();
    }

    /**
     * PAS login first, then PAS tokens are written into the credentials, then the casino login,
     * then the UMS login with the temporary token. The casino step is deferred, so it reads the
     * casino token only after getAuthTokens has completed.
     */
    private Completable loginWithPAS(final LoginCredentials credentials) {
        return pasLogin.login(credentials.getLoginName(), credentials.getPassword(), credentials.getExternalToken())
                .andThen(pasLogin.getAuthTokens(credentials))
                .andThen(loginToCasinoWithToken(credentials))
                .andThen(umsService.loginWithTempToken(credentials));
    }

    /**
     * The UMS-only path: password login, then a UMS auth token, then the casino login; no separate
     * temp token login follows.
     */
    private Completable loginWithoutPAS(final LoginCredentials credentials) {
        return umsService.loginWithPassword(credentials)
                .andThen(umsService.getAuthToken(credentials))
                .andThen(loginToCasinoWithToken(credentials));
    }

    /**
     * Same token, casino and UMS steps as loginWithPAS, with PAS acceptance of the terms in place
     * of the credential login.
     */
    private Completable acceptTermsAndConditionsWithPAS(final LoginCredentials credentials) {

        return pasLogin.acceptTermsAndConditions()
                .andThen(pasLogin.getAuthTokens(credentials))
                .andThen(loginToCasinoWithToken(credentials))
                .andThen(umsService.loginWithTempToken(credentials));
    }

    private Completable acceptTermsAndConditionsWithoutPAS(final LoginCredentials credentials) {
        // Read when the action is built. handleTermsAndConditionsExceptions stores this value
        // before the terms are accepted at once or shown.
        String versionReference = repository.getUserInfo().getTcVersionReference();
        // Sends the version reference taken from the terms exception, so UMS records acceptance of
        // that exact version.
        return umsService.acceptTermsAndConditions(credentials, versionReference)
                .andThen(umsService.getAuthToken(credentials))
                .andThen(loginToCasinoWithToken(credentials));
    }

    /**
     * Skips the PAS credential login and relies on the existing PAS session to issue new tokens.
     */
    private Completable reLoginWithPAS(final LoginCredentials credentials) {
        return pasLogin.getAuthTokens(credentials)
                .andThen(loginToCasinoWithToken(credentials))
                .andThen(umsService.loginWithTempToken(credentials));
    }

    private Completable reLoginWithoutPAS(final LoginCredentials credentials) {
        return loginWithoutPAS(credentials);
    }

    private LoginCredentials getLoginCredentials() {
        // Every login path mutates this one object in the repository's UserInfo, so values set by
        // one step, such as tokens, are seen by later steps.
        UserInfo userInfo = repository.getUserInfo();
        return userInfo.getLoginCredentials();
    }

    /**
     * Maps failures to login events in a fixed order. Terms and password-reset exceptions first,
     * then no-connection errors, which get the localized no-internet text, then forced updates.
     * Only the no-connection and fallback branches send failed_login. Example: an exception with a
     * null or empty message falls through to the localized "something went wrong" text.
     */
    private void handleException(Throwable e) {
        if (e instanceof TermsAndConditionsException) {
            handleTermsAndConditionsExceptions((TermsAndConditionsException) e);
        } else if (e instanceof ChangePasswordException) {
            loginEventSubject.onNext(new LoginEvent(LoginState.NeedToResetPassword, e.getMessage()));
        } else if (e instanceof IOException || e instanceof UmsNoConnectionException) {
            loginEventSubject.onNext(new LoginEvent(LoginState.Error, I18N.get("LOBBY_NO_INTERNET_MESSAGE")));
            analytics.sendEvent(Events.just("failed_login"));
        } else if (e instanceof UpdateManager.ForceUpdateAvailableException) {
            loginEventSubject.onNext(new LoginEvent(LoginState.ForceUpdate, e.getMessage()));
        } else {
            String message = TextUtils.isEmpty(e.getMessage())
                    ? I18N.get("LOBBY_SOMETHING_WENT_WRONG_MESSAGE")
                    : e.getMessage();
            loginEventSubject.onNext(new LoginEvent(LoginState.Error, message));
            analytics.sendEvent(Events.just("failed_login"));
        }
    }

    /**
     * The version reference is stored so that acceptTermsAndConditionsWithoutPAS can send it. When
     * the dialog is skipped, acceptance starts at once and restarts the login tail; otherwise the
     * UI gets ShowTermsAndConditions with the terms URL and must call acceptTermsAndConditions
     * itself.
     */
    private void handleTermsAndConditionsExceptions(TermsAndConditionsException e) {
        repository.getUserInfo().setTcVersionReference(e.getVersionReference());
        if (repository.getRegulationConfig().isSkipTermsAndConditionsDialog()) {
            acceptTermsAndConditions();
        } else {
            loginEventSubject.onNext(new LoginEvent(LoginState.ShowTermsAndConditions, e.getUrl()));
        }
    }

    private Completable loginToCasinoWithToken(final LoginCredentials credentials) {

        // Deferred so the network manager, authService, login name and casino token are read at
        // subscription, after the earlier steps have filled them. If they were read when the chain
        // was built, the token fetched by the previous step would not yet be there.
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                return loginToCasinoWithToken(network.getNetworkManager(),
                        authService,
                        credentials.getLoginName(),
                        credentials.getCasinoAuthToken())
                        .flatMapCompletable(new Func1<LoginResponse, Completable>() {
                            @Override
                            public Completable call(LoginResponse loginResponse) {
                                // The secret key and currency from the casino's reply are stored
                                // in the shared credentials; loginResponseAction later copies the
                                // currency into the balance info.
                                credentials.setSecretKey(loginResponse.getToken().getSecretKey());
                                credentials.setCurrencyId(loginResponse.getToken().getCurrency());
                                return Completable.complete();
                            }
                        });
            }
        });
    }

    private Single<LoginResponse> loginToCasinoWithToken(final NCNetworkManager networkManager,
                                                         final IAuthenticationService authService,
                                                         final String username,
                                                         final String token) {
        // Turns the event-based casino login into a Single. Both reply handlers are registered
        // before the request is sent, so a fast reply is not missed, and whichever reply comes
        // first removes both handlers.
        return Single.create(new Single.OnSubscribe<LoginResponse>() {
            // Kept as fields so each handler can remove the other when it fires.
            private IEventHandler<LoginResponse> successHandler;
            private IEventHandler<LoginErrorResponse> errorHandler;

            @Override
            public void call(final SingleSubscriber<? super LoginResponse> eventEmitter) {
                successHandler = new IEventHandler<LoginResponse>() {
                    @Override
                    public void onEvent(LoginResponse response) {
                        networkManager.removeHandler(this, LoginResponse.class);
                        networkManager.removeHandler(errorHandler, LoginErrorResponse.class);
                        eventEmitter.onSuccess(response);
                        // Statistics are sent only after the success has been delivered
                        // downstream.
                        sendStats(authService);
                    }
                };

                errorHandler = new IEventHandler<LoginErrorResponse>() {
                    @Override
                    public void onEvent(LoginErrorResponse response) {
                        networkManager.removeHandler(this, LoginErrorResponse.class);
                        networkManager.removeHandler(successHandler, LoginResponse.class);
                        // The error reply's text becomes the exception message, so
                        // handleException's fallback branch shows it to the user.
                        eventEmitter.onError(new Exception(response.toString()));
                    }
                };
                networkManager.registerEventHandler(successHandler, LoginResponse.class);
                networkManager.registerEventHandler(errorHandler, LoginErrorResponse.class);
                // A login that fails to send or is unsubscribed before a reply leaves no handlers.
                eventEmitter.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        networkManager.removeHandler(successHandler, LoginResponse.class);
                        networkManager.removeHandler(errorHandler, LoginErrorResponse.class);
                    }
                }));

                // Clears the network manager's offline flag before the request is sent.
                networkManager.setOffline(false);
                // The username is converted by CredentialPolicy for the licensee, and the session
                // is always opened in real money mode; the remaining values come from the network
                // configuration.
                authService.loginWithToken(credentialPolicy.convertUsername(username, repository.getLicenseeEnvironmentConfig()),
                        token,
                        repository.getLicenseeEnvironmentConfig().getCasinoName(),
                        GameMode.REAL_MONEY,
                        network.getNetworkConfiguration().getClientVersion(),
                        network.getNetworkConfiguration().getLanguage(),
                        network.getNetworkConfiguration().getDeviceId(),
                        network.getNetworkConfiguration().getClientPlatform(),
                        network.getNetworkConfiguration().getClientType(),
                        network.getNetworkConfiguration().getMultiDialogSupport(),
                        network.getNetworkConfiguration().getDeliveryPlatform(),
                        network.getNetworkConfiguration().getDeviceFamily(),
                        network.getNetworkConfiguration().getOsName(),
                        false);
            }
        });


    }

    /**
     * Fills in only the machine details the device can supply. Processor count, heap totals in MB,
     * the app version name, the OS release and the current date string are sent, and the screen is
     * sent as width x height, e.g. "1080x1920". Every other field is a fixed string, an empty
     * string or zero.
     */
    private void sendStats(IAuthenticationService authService) {
        Integer totalHeapMemory = AndroidUtils.getTotalMemoryInMb();
        Integer freeHeapMemory = AndroidUtils.getFreeMemoryInMb();
        String screenResolution = AndroidUtils.getWidth(context) + "x" + AndroidUtils.getHeight(context);
        String version = AndroidUtils.getVersionName(context);
        String dateTime = new Date().toString();

        authService.statCollect("none",
                Runtime.getRuntime().availableProcessors(),
                "",
                "",
                "Mobile Native Android",
                0,
                totalHeapMemory,
                freeHeapMemory,
                "",
                "",
                "Android Webview",
                "",
                0,
                Build.VERSION.RELEASE,
                screenResolution,
                version,
                dateTime,
                "",
                0,
                "");
    }

    /**
     * Publishes the fetched player info to playerInfoDataPublishSubject. A failure emits nothing
     * and raises no login event.
     */
    private void updatePlayerInfo() {
        umsService.updatePlayerInfo()
                .subscribe(new Action1<GetPlayerInfoData>() {
                    @Override
                    public void call(GetPlayerInfoData data) {
                        playerInfoDataPublishSubject.onNext(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    // Only a forced update fails the chain; other version check errors are ignored.
    private Completable checkForceUpdate(final Completable loginAction) {
        // Deferred so the app version is checked only after loginAction completes; a failed login
        // skips the check. A forced update then reaches handleException as a ForceUpdate event. By
        // then the server login has already succeeded, but loginResponseAction does not run.
        return loginAction.andThen(Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                return updateManager.checkAppVersion()
                        .onErrorResumeNext(new Func1<Throwable, Completable>() {
                                               @Override
                                               public Completable call(Throwable throwable) {
                                                   boolean forceUpdateIssue =
                                                           throwable instanceof UpdateManager.ForceUpdateAvailableException;
                                                   return forceUpdateIssue ? Completable.error(throwable) : Completable.complete();
                                               }
                                           }
                        );
            }
        }));
    }

    /**
     * The second flag is always false. The name comes from the credentials' user name rather than
     * the login name, and both balances are read from balanceManager at the moment the state is
     * built.
     */
    private UserState createUserState(UserInfo userInfo) {
        return new UserState(userInfo.isLoggedIn(),
                false,
                userInfo.getLoginCredentials().getUserName(),
                balanceManager.getTotalBalance(),
                balanceManager.getSplitBalances());
    }
}
