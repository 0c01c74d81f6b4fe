/*
 * Runs the main lobby screen. Unless BaseActivity has already sent the user to the launcher,
 * onCreate shows the home fragment, and the navigator methods swap fragments in one container or
 * open pages, games and other apps through the middle layer. onResume subscribes to app events and
 * attaches the reconnection, window session and waiting message managers; onPause detaches all
 * four in the same order, so they act only while the screen is in front. A login started for a
 * pending game returns through onActivityResult, which then runs that game.
 */
package com.bralevo.unified;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.bralevo.core.client.ums.proxy.api.IUmsService;
import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.waitingmessages.WaitingMessagesManagerImpl;
import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.unified.about.AboutContract;
import com.bralevo.unified.about.AboutFragment;
import com.bralevo.unified.category.CategoryContract;
import com.bralevo.unified.category.CategoryFragment;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.game.GameLauncher;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification;
import com.bralevo.unified.commons.webkit.ExternalPageNavigator;
import com.bralevo.unified.main.MainScreenContract;
import com.bralevo.unified.main.MainScreenFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * The main lobby: the home screen with its header, and over it a category's games, the search page
 * and the About screen (the menu). While shown it follows the game server connection and shows the window
 * session's bonuses; it hands the no-connection and cannot-connect dialogs' buttons to the
 * reconnection manager. It also shows the waiting messages and hands on their answers; a
 * toaster's buttons open the deposit, a game or a page here.
 */
public class MainActivity extends BaseActivity implements MainScreenContract.Navigator, CategoryContract.Navigator,
        AboutContract.Navigator, AlertButtonListener, ReconnectionManager.ReconnectionListener, ExternalPageNavigator,
        GameLauncher {
    /** Started with this action, the lobby shows its menu. */
    public static final String ACTION_MENU = "com.bralevo.unified.menu";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity calls finish when the configs need loading; returning here keeps the layout
        // and fragments from being built for a screen that is closing.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after recreation the fragment manager restores the shown
        // fragments, which a new home screen would replace.
        if (savedInstanceState == null) {
            replaceFragment(new MainScreenFragment.Builder().build());
            // The launching intent can ask for the menu; onNewIntent covers intents that reach the
            // activity while it already exists.
            showMenuIfAsked(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showMenuIfAsked(intent);
    }

    private void showMenuIfAsked(Intent intent) {
        if (ACTION_MENU.equals(intent.getAction())) {
            showMenu();
        }
    }

    private static final int LOGIN_FOR_GAME = 1;
    private Subscription appEvents;
    /**
     * The last LoginForGame event, kept so that onActivityResult can run its game once the login
     * succeeds.
     */
    private IMiddleLayer.AppEvent loginForGame;

    @Override
    protected void onResume() {
        super.onResume();
        // Real money play asked while logged out: the login comes first, then the game.
        appEvents = middleLayer.getAppEventObservable().subscribe(event -> {
            if (event.getType() == IMiddleLayer.AppEvent.Type.LoginForGame) {
                loginForGame = event;
                middleLayer.getLobby().openLogin(this, LOGIN_FOR_GAME);
            }
        });
        middleLayer.getReconnectionManager().onResume(getSupportFragmentManager(), this);
        middleLayer.getWindowSessionManager().onResume(this);
        middleLayer.getWaitingMessagesManager().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the subscription made in onResume, so events stop reaching a paused screen; each
        // resume makes a new one.
        appEvents.unsubscribe();
        middleLayer.getReconnectionManager().onPause();
        middleLayer.getWindowSessionManager().onPause();
        middleLayer.getWaitingMessagesManager().onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold: this request code, a successful login (a cancelled login gives
        // RESULT_CANCELED and no game) and a stored event.
        if (requestCode == LOGIN_FOR_GAME && resultCode == RESULT_OK && loginForGame != null) {
            runGame(loginForGame.getGameInfo(), null, loginForGame.getAnalyticsParams(), loginForGame.getGameTour());
        }
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.content_layout;
    }

    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, @Nullable Bundle extras) {
        // Routes by dialog: reconnection dialogs, window session bonuses and waiting messages are
        // handled here, and anything else falls through to BaseActivity's login popups.
        if (requestId == AlertDialogConstants.ALERT_ID_NO_INET || requestId == AlertDialogConstants.ALERT_ID_CANNOT_CONNECT) {
            // Maps the clicked button back to a DialogAction by comparing each action's button id
            // with buttonType; a button that matches none does nothing.
            for (ReconnectionManager.DialogAction action : ReconnectionManager.DialogAction.values()) {
                if (UnifiedLobby.buttonId(action) == buttonType) {
                    middleLayer.getReconnectionManager().onReconnectionDialogButtonClicked(action);
                }
            }
        } else if (requestId == AlertDialogConstants.ALERT_ID_WINDOW_SESSION && extras != null) {
            WindowSessionNotification bonus = extras.getParcelable(WindowSessionNotification.BUNDLE_KEY);
            // A manually closed bonus is taken off the queue before acceptDialog is told the
            // answer.
            if (bonus.isManualClose()) {
                middleLayer.getWindowSessionManager().removeCurrentNotificationFromQueue();
            }
            // Only the accept button counts as acceptance; any other button passes false.
            middleLayer.getWindowSessionManager().acceptDialog(buttonType == AlertDialogConstants.BUTTON_ACCEPT_ID, bonus);
        } else if (requestId == AlertDialogConstants.ALERT_ID_WAITING_MESSAGE
                || requestId == AlertDialogConstants.ALERT_ID_BONUS_ACCEPTABLE_MESSAGE) {
            // Only the bonus dialog reports the choice to UMS, using the dialog id from the
            // extras; both kinds then tell the waiting messages manager that the dialog is closed.
            if (requestId == AlertDialogConstants.ALERT_ID_BONUS_ACCEPTABLE_MESSAGE && extras != null) {
                middleLayer.getNetwork().getNetworkManager().getServiceImplementation(IUmsService.class).submitDialog(
                        buttonType == AlertDialogConstants.BUTTON_ACCEPT_ID, extras.getString(WaitingMessagesManagerImpl.EXTRA_DIALOG_ID));
            }
            middleLayer.getWaitingMessagesManager().onAlertDialogClosed();
        } else {
            super.onAlertButtonClicked(requestId, buttonType, extras);
        }
    }

    @Override
    public void onReconnected() {
    }

    @Override
    public void onFailedToReconnect() {
    }

    @Override
    public void navigateToMainScreen() {
        goToMainScreen();
    }

    @Override
    public void showMenu() {
        // Added to the back stack, so back or goToMainScreen returns to the screen below.
        replaceFragment(AboutFragment.newInstance(), true, false);
    }

    @Override
    public void goToMainScreen() {
        // Pops every back stack entry; the home fragment was placed without one, so it is what
        // remains.
        getSupportFragmentManager().popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void closeCurrentScreen() {
        // Uses normal back handling: the top back stack entry is popped, or, with none left, the
        // activity finishes.
        onBackPressed();
    }

    @Override
    public void enqueueClosingCurrentScreen() {
        // Posting to the decor view delays the close until the code now running on the main thread
        // returns.
        getWindow().getDecorView().post(this::closeCurrentScreen);
    }

    @Override
    public void navigateToForceUpdateScreen() {
        startForceUpdateScreen();
    }

    @Override
    public void runGame(GameInfo gameInfo, Bundle options, Map<String, String> analyticsParams, GameTourModel gameTour) {
        // runGame and runGameForReal pass true where runGameForFun passes false; only runGame
        // forwards a game tour.
        middleLayer.runGame(this, options, gameInfo, true, analyticsParams, gameTour);
    }

    @Override
    public void runGameForFun(GameInfo gameInfo, Bundle options, Map<String, String> analyticsParams) {
        middleLayer.runGame(this, options, gameInfo, false, analyticsParams);
    }

    @Override
    public void openGameInfo(GameInfo gameInfo) {
        middleLayer.getLobby().openGameInfo(this, gameInfo.getId());
    }

    @Override
    public void showCategory(Category category, List<LobbyGameInfo> games) {
        // The games are copied into a new ArrayList, and null stays null, so the fragment gets a
        // copy rather than the caller's list.
        replaceFragment(CategoryFragment.newInstance(category.getId(), games == null ? null : new ArrayList<>(games)), true, false);
    }

    /** The search page, with the category's grid. */
    @Override
    public void showSearch(String query) {
        // Overrides BaseActivity, so the no-argument showSearch also lands here, with an empty
        // query, instead of the system search.
        replaceFragment(CategoryFragment.newSearch(query), true, false);
    }

    @Override
    public void showPromotions() {
        middleLayer.getLobby().openImsPage(this, UrlType.PROMOTIONS.id(), I18N.get("LOBBY_PROMOTIONS_SCREEN_TITLE"), false);
    }

    /** The promotion's page, at its path under the promotions page. */
    @Override
    public void showPromotion(PromotionInfo promotion) {
        // Appends the promotion's path to the cached promotions URL with a slash: base P and path
        // weekly give P/weekly.
        middleLayer.getLobby().openUrl(this, middleLayer.getUrls().getUrlFromCache(UrlType.PROMOTIONS.id()) + "/" + promotion.getPath(),
                I18N.get("LOBBY_PROMOTIONS_SCREEN_TITLE"), null);
    }

    @Override
    public void openUrl(String url) {
        middleLayer.getLobby().openUrl(this, url, "", null);
    }

    @Override
    public void openUrlInNativeWebView(String url) {
        openUrl(url);
    }

    @Override
    public void runGameForReal(String gameId, @Nullable Map<String, String> analyticsParams) {
        middleLayer.runGame(this, null, middleLayer.getGamesRepository().getLobbyGame(gameId), true, analyticsParams);
    }

    @Override
    public void openApp(String packageName) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launch activity, and then nothing opens.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /** The installer reads the package from the app's files through its file provider. */
    @Override
    public void installApp(File packageFile) {
        // The authority, the package name plus .files, must match the file provider declared in
        // the manifest, and the read grant lets the installer open the content URI.
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".files", packageFile),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    @Override
    public void startGameTour(GameTourModel gameTour) {
        middleLayer.getGameTour().startGameTour(this, gameTour);
    }
}
