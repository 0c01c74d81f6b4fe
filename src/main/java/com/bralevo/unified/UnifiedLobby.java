/*
 * Implements the middle layer's lobby interface and the games' lobby interface by turning each
 * request into an Android screen start or a dialog. Page requests go through page(), which builds
 * an ExternalPageActivity intent carrying an action, a text and a title. Game requests go through
 * the games repository and the middle layer's runGame. Connection dialogs are built by
 * connectionDialog() and found again by fixed tags, so the hide and visibility checks can reach
 * them. The middle layer is fetched from the application on each use, and the multiple-games
 * manager is created on the first request for it.
 */
package com.bralevo.unified;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.model.config.DynamicErrorManager;
import com.bralevo.middle.windowsession.BonusNotification;
import com.bralevo.game.MultipleGamesManagerImpl;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.LoginPopupsManager;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.dialogs.italy.ItalyDialogs;
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs;
import com.bralevo.unified.commons.dialogs.spain.SpainDialogs;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.game.IGameLoadingScreenView;
import com.bralevo.unified.commons.analytics.SimpleTracker;
import com.bralevo.unified.commons.game.GameTour;
import com.bralevo.unified.commons.game.QuickGameSwitch;
import com.bralevo.unified.commons.game.multiple.MultipleGamesManager;
import com.bralevo.unified.commons.game.multiple.MultipleGamesWheel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.GameMenuButtonsConfig;
import com.bralevo.unified.commons.menu.Menu;
import com.bralevo.unified.commons.menu.MenuItemValueProvider;
import com.bralevo.unified.dialogs.CommonDialogsImpl;
import com.bralevo.unified.dialogs.WindowSessionDialogs;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.commons.model.UserInfo;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.externalpage.ExternalPageActivity;
import com.bralevo.unified.multiple.MultipleGamesWheelView;
import com.bralevo.unified.gamedetails.GameDetailsActivity;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.login.LoginActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * The lobby's screens, pages and dialogs as the middle layer opens them.
 */
public class UnifiedLobby implements Lobby, GamesLobbyInterface {
    /**
     * The show, hide and visibility methods find the connection dialogs only by these tags, so a
     * dialog shown under another tag is not seen by them.
     */
    static final String NO_CONNECTION_DIALOG_TAG = "noConnectionDialog";
    static final String CANNOT_CONNECT_DIALOG_TAG = "cannotConnectDialog";
    private static final String JSON_ERROR_DIALOG_TAG = "jsonErrorDialog";
    /**
     * Every bonus-with-games dialog is shown under this tag; the dialogTag that callers pass is
     * not used.
     */
    private static final String BONUS_WITH_GAMES_TAG = "bonusWithGamesDialog";

    private final LobbyApplication application;
    /**
     * One instance for the lobby's life: getCommonDialogs hands it out, and the JSON error dialog
     * goes through it too.
     */
    private final CommonDialogs commonDialogs = new CommonDialogsImpl();
    private final WindowSessionDialogs windowSessionDialogs = new WindowSessionDialogs();
    private LobbyRepository repository;
    /**
     * Null until getMultipleGamesManager first runs; after that the same instance is returned each
     * time.
     */
    private MultipleGamesManager multipleGamesManager;

    public UnifiedLobby(LobbyApplication application) {
        this.application = application;
    }

    /**
     * Read from the application on each call instead of being kept in a field, so the lobby always
     * uses the middle layer the application holds at that moment.
     */
    private MiddleLayer middleLayer() {
        return application.getMiddleLayer();
    }

    @Override
    public void injectRepository(LobbyRepository repository) {
        this.repository = repository;
    }

    @Override
    public void clearImagesCache() {
        // getImagePipeline needs Fresco initialized, so a call made before image loading is set up
        // does nothing instead of failing.
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches();
        }
    }

    @Override
    public void showMainScreen(Activity activity) {
        // With CLEAR_TOP, a MainActivity already in the task is brought back and the screens above
        // it are closed, instead of a second copy stacking on top.
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** The page screen: by address (ACTION_EXTERNAL_PAGE), URL id (..._IMS) or sample (..._SAMPLE). */
    private static Intent page(Context context, String action, String text, String title) {
        // Each page request keeps the action, the page text and the title in these extras;
        // openChat, for example, sends ACTION_EXTERNAL_PAGE_IMS with the text "chat".
        Intent intent = new Intent(context, ExternalPageActivity.class).setAction(action)
                .putExtra(Intent.EXTRA_TEXT, text).putExtra(Intent.EXTRA_TITLE, title);
        // Android needs a new task when an activity is started from a non-activity context such as
        // the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void openImsPage(@NonNull Context context, @NonNull String url, @NonNull String title) {
        context.startActivity(page(context, ExternalPageActivity.ACTION_EXTERNAL_PAGE, url, title));
    }

    @Override
    public void openImsPage(@NonNull Context context, @NonNull String pageName, @NonNull String title, boolean needClearTop) {
        Intent intent = page(context, ExternalPageActivity.ACTION_EXTERNAL_PAGE_IMS, pageName, title);
        // needClearTop closes the screens above an existing page screen in the task, so the new
        // page replaces them.
        if (needClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /** The page at successUrl, reporting its result to the activity. */
    @Override
    public void openImsPageWithCallback(@NonNull Activity activity, @Nullable String successUrl, @NonNull String title, int requestCode) {
        // The requestCode comes back in the activity's onActivityResult when the page screen
        // finishes.
        activity.startActivityForResult(page(activity, ExternalPageActivity.ACTION_EXTERNAL_PAGE, successUrl, title), requestCode);
    }

    @Override
    public void openInGameLobby(Activity activity, int gameID, String gameType) {
        // gameID and gameType are not used, so every in-game lobby request lands on the main
        // screen.
        showMainScreen(activity);
    }

    @Override
    public void openSampleUrl(@NonNull Context context, @NonNull String url, @NonNull String title) {
        context.startActivity(page(context, ExternalPageActivity.ACTION_EXTERNAL_PAGE_SAMPLE, url, title));
    }

    @Override
    public void openUrl(@NonNull Context activity, @NonNull String url, @NonNull String title, @Nullable Bundle arguments) {
        // Unlike the other page starts, this one also carries the caller's arguments under
        // QUERY_PARAMS_INTENT_KEY.
        activity.startActivity(page(activity, ExternalPageActivity.ACTION_EXTERNAL_PAGE, url, title)
                .putExtra(ExternalPageActivity.QUERY_PARAMS_INTENT_KEY, arguments));
    }

    /** The menu's page of that id. */
    @Override
    public void openSubmenu(@NonNull Context context, @NonNull String menuID, boolean sideMenu) {
        // sideMenu changes nothing; the page opens with an empty title and without clearing the
        // top.
        openImsPage(context, menuID, "", false);
    }

    @Override
    public void showBonusNotification(android.support.v4.app.FragmentManager fragmentManager, BonusNotification bonusNotification, String dialogTag) {
        windowSessionDialogs.showBonusDialog(fragmentManager, bonusNotification, dialogTag);
    }

    @Override
    public void showBonusNotification(FragmentManager fragmentManager, BonusNotification bonusNotification, String dialogTag) {
        windowSessionDialogs.showBonusDialog(fragmentManager, bonusNotification, dialogTag);
    }

    /** A tapped game of the list starts for real money. */
    @Override
    public void showBonusNotificationWithGames(android.support.v4.app.FragmentManager fragmentManager, ArrayList<String> games, String dialogTag) {
        windowSessionDialogs.showBonusWithGamesDialog(fragmentManager, games, this::playForRealMoney, BONUS_WITH_GAMES_TAG);
    }

    @Override
    public void showBonusNotificationWithGames(FragmentManager fragmentManager, ArrayList<String> games, String dialogTag) {
        windowSessionDialogs.showBonusWithGamesDialog(fragmentManager, games, this::playForRealMoney, BONUS_WITH_GAMES_TAG);
    }

    private void playForRealMoney(Context context, Object game) {
        // Only an Activity can host a game, so a tap from another context is dropped; the game
        // object is cast to GameInfo and run with the real-money flag true and no analytics.
        if (context instanceof Activity) {
            middleLayer().runGame((Activity) context, null, (com.bralevo.unified.commons.model.GameInfo) game, true, null);
        }
    }

    @Override
    public void openChat(@NonNull Activity activity) {
        openImsPage(activity, "chat", I18N.get("LOBBY_CHAT_SCREEN_TITLE"), false);
    }

    @Override
    public void openGameInfo(Context context, String gameId) {
        // Passes tab 0, though the three-argument method does not forward any tab to the details
        // screen.
        openGameInfo(context, gameId, 0);
    }

    /** The game's details screen. */
    @Override
    public void openGameInfo(Context context, String gameId, int defaultTab) {
        // A game id the repository does not know opens nothing, so the details screen never starts
        // for a missing game.
        if (middleLayer().getGamesRepository().getLobbyGame(gameId) != null) {
            Intent intent = new Intent(context, GameDetailsActivity.class).putExtra(GameDetailsActivity.GAME_ID, gameId);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void openGameHistory(Context context, String gameName) {
        // The game name only becomes the title; the page is always the TRANSACTIONS page id.
        openImsPage(context, UrlType.TRANSACTIONS.id(), gameName, false);
    }

    @Override
    public void openGameAdvisor(@NonNull Activity activity, int gameID, @NonNull String gameName, @Nullable Bundle params) {
        // gameID and params are not used; the repository lookup in openGameInfo is keyed by
        // gameName.
        openGameInfo(activity, gameName);
    }

    @Override
    public void openDeposit(@NonNull Context context) {
        openDeposit(context, false);
    }

    @Override
    public void openDeposit(@NonNull Context context, boolean acceptedRealityCheck) {
        // acceptedRealityCheck has no effect, so both deposit overloads open the same DEPOSIT
        // page.
        openImsPage(context, UrlType.DEPOSIT.id(), I18N.get("LOBBY_DEPOSIT_SCREEN_TITLE"), false);
    }

    /** The login screen; it reports RESULT_OK to the activity once the player is logged in. */
    @Override
    public void openLogin(@NonNull Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    public void openCashier(@NonNull Context context) {
        openCashier(context, false);
    }

    @Override
    public void openCashier(@NonNull Context context, boolean acceptedRealityCheck) {
        // As with deposit, acceptedRealityCheck is not used and both cashier overloads open the
        // CASHIER page.
        openImsPage(context, UrlType.CASHIER.id(), I18N.get("LOBBY_CASHIER_SCREEN_TITLE"), false);
    }

    /** The app has no in-game menu. */
    @Override
    public Menu createInGameMenu(@NonNull DrawerLayout drawerLayout, @IdRes int drawerId, @IdRes int parentId,
                                 @Nullable MenuItemValueProvider valueProvider, @Nullable GameMenuButtonsConfig buttonsConfig) {
        return null;
    }

    @Override
    public String formatMoney(double amount) {
        // Uses the device's default locale for both the currency symbol and the digits; in a US
        // English locale, 12.5 becomes "$12.50".
        return NumberFormat.getCurrencyInstance().format(amount);
    }

    /** The tour's finish page, with the tour's game and the certificate, over the activity. */
    @Override
    public void openGameTourFinishPage(Activity activity, GameTourModel gameTourModel, int sertificateID) {
        // For a finish URL F, game id 7 and certificate 3, the page opened is
        // F?game=7&certificate=3, titled with the game's name and sent with no extra arguments.
        openUrl(activity, gameTourModel.getFinishUrl() + "?game=" + gameTourModel.getGame().getId() + "&certificate=" + sertificateID,
                gameTourModel.getGame().getName(), null);
    }

    @Override
    public void showNoConnectionDialog(FragmentManager ft, ReconnectionManager.DialogAction... actions) {
        connectionDialog(AlertDialogConstants.ALERT_ID_NO_INET, "LOBBY_NO_INTERNET_MESSAGE", actions).show(ft, NO_CONNECTION_DIALOG_TAG);
    }

    @Override
    public void showNoConnectionDialog(android.support.v4.app.FragmentManager ft, ReconnectionManager.DialogAction... actions) {
        // Any dialog already under the tag is dismissed, and that dismissal is executed first, so
        // the new dialog replaces the old one instead of stacking over it.
        hideNoConnectionDialog(ft);
        connectionDialog(AlertDialogConstants.ALERT_ID_NO_INET, "LOBBY_NO_INTERNET_MESSAGE", actions).show(ft, NO_CONNECTION_DIALOG_TAG);
    }

    @Override
    public void hideNoConnectionDialog(FragmentManager ft) {
        hide(ft, NO_CONNECTION_DIALOG_TAG);
    }

    @Override
    public void hideNoConnectionDialog(android.support.v4.app.FragmentManager ft) {
        hide(ft, NO_CONNECTION_DIALOG_TAG);
    }

    @Override
    public boolean isNoConnectionDialogVisible(FragmentManager ft) {
        // Visible here means only that a fragment is registered under the tag in that manager; the
        // fragment's own state is not checked.
        return ft.findFragmentByTag(NO_CONNECTION_DIALOG_TAG) != null;
    }

    @Override
    public boolean isNoConnectionDialogVisible(android.support.v4.app.FragmentManager ft) {
        return ft.findFragmentByTag(NO_CONNECTION_DIALOG_TAG) != null;
    }

    @Override
    public void showCannotConnectDialog(FragmentManager ft, ReconnectionManager.DialogAction... actions) {
        connectionDialog(AlertDialogConstants.ALERT_ID_CANNOT_CONNECT, "LOBBY_CANNOT_CONNECT_MESSAGE", actions).show(ft, CANNOT_CONNECT_DIALOG_TAG);
    }

    @Override
    public void showCannotConnectDialog(android.support.v4.app.FragmentManager ft, ReconnectionManager.DialogAction... actions) {
        // Uses the same replace-then-show order as the no-connection dialog.
        hideCannotConnectDialog(ft);
        connectionDialog(AlertDialogConstants.ALERT_ID_CANNOT_CONNECT, "LOBBY_CANNOT_CONNECT_MESSAGE", actions).show(ft, CANNOT_CONNECT_DIALOG_TAG);
    }

    @Override
    public void hideCannotConnectDialog(FragmentManager ft) {
        hide(ft, CANNOT_CONNECT_DIALOG_TAG);
    }

    @Override
    public void hideCannotConnectDialog(android.support.v4.app.FragmentManager ft) {
        hide(ft, CANNOT_CONNECT_DIALOG_TAG);
    }

    /**
     * The first action is the positive button, a second the negative one; each reports its
     * button id (Retry 101, Close 102, Ok 103, Retrying 104).
     */
    private static Alert.Builder connectionDialog(int requestId, String messageKey, ReconnectionManager.DialogAction... actions) {
        // The message comes from I18N under the given key, such as LOBBY_NO_INTERNET_MESSAGE for
        // the no-connection dialog.
        Alert.Builder builder = Alert.builder().requestId(requestId).message(I18N.get(messageKey));
        // At most two buttons are set; with no actions, the loop sets no button at all.
        for (int i = 0; i < actions.length && i < 2; i++) {
            // Actions are taken from the end: for (Close, Retry), i=0 makes Retry the positive
            // button and i=1 makes Close the negative one; with three actions, the first is
            // ignored.
            ReconnectionManager.DialogAction action = actions[actions.length - 1 - i];
            // Button titles come from keys built from the action name; for example, Retrying gives
            // LOBBY_POPUP_RETRYING.
            String title = I18N.get("LOBBY_POPUP_" + action.name().toUpperCase());
            int id = buttonId(action);
            if (i == 0) {
                builder.positiveButton(title).positiveButtonId(id);
            } else {
                builder.negativeButton(title).negativeButtonId(id);
            }
        }
        return builder;
    }

    /**
     * Retry, and any action not listed, gets the Retry id; SplashActivity reloads when it receives
     * BUTTON_RETRY_ID.
     */
    static int buttonId(ReconnectionManager.DialogAction action) {
        switch (action) {
            case Close:
                return AlertDialogConstants.BUTTON_CLOSE_ID;
            case Ok:
                return AlertDialogConstants.BUTTON_OK_ID;
            case Retrying:
                return AlertDialogConstants.BUTTON_RETRYING_ID;
            default:
                return AlertDialogConstants.BUTTON_RETRY_ID;
        }
    }

    private static void hide(FragmentManager ft, String tag) {
        android.app.Fragment dialog = ft.findFragmentByTag(tag);
        // Only a DialogFragment is dismissed, and any other fragment under the tag is left in
        // place; dismissAllowingStateLoss lets this run after the activity has saved its state.
        if (dialog instanceof android.app.DialogFragment) {
            ((android.app.DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    private static void hide(android.support.v4.app.FragmentManager ft, String tag) {
        android.support.v4.app.Fragment dialog = ft.findFragmentByTag(tag);
        if (dialog instanceof android.support.v4.app.DialogFragment) {
            ((android.support.v4.app.DialogFragment) dialog).dismissAllowingStateLoss();
            // Runs the dismissal now, so that a following findFragmentByTag, as in the show
            // methods and isNoConnectionDialogVisible, no longer finds the old dialog.
            ft.executePendingTransactions();
        }
    }

    @Override
    public CommonDialogs getCommonDialogs() {
        return commonDialogs;
    }

    /** No Spanish, Italian or reality-check dialogs are part of this app. */
    @Override
    public SpainDialogs getSpainDialogs() {
        return null;
    }

    @Override
    public ItalyDialogs getItalyDialogs() {
        return null;
    }

    @Override
    public RealityCheckDialogs getRealityCheckDialogs() {
        return null;
    }

    @Override
    public void showBlockedGameDialog(FragmentManager fragmentManager) {
        // A single OK button carrying the OK id, shown under the fixed tag "blockedGameDialog".
        Alert.builder().requestId(AlertDialogConstants.ALERT_ID_BLOCKING_GAME_DIALOG)
                .message(I18N.get("LOBBY_GAME_BLOCKED_MESSAGE"))
                .positiveButton(I18N.get("LOBBY_POPUP_OK")).positiveButtonId(AlertDialogConstants.BUTTON_OK_ID)
                .show(fragmentManager, "blockedGameDialog");
    }

    /** The error's text in a message dialog over the activity that asks. */
    @Override
    public void showJsonErrorActivity(Context context, DynamicErrorManager.Bet365ErrorCodes errorId, String errorBody) {
        // The error id is not used, and a context that is not an Activity shows nothing.
        if (context instanceof Activity) {
            commonDialogs.showMessageDialog((Activity) context, JSON_ERROR_DIALOG_TAG,
                    AlertDialogConstants.ALERT_ID_CONTINUE, errorBody, null);
        }
    }

    /** Games show no loading screen or quick switch of the lobby's own. */
    @Override
    public <LS extends View & IGameLoadingScreenView> LS createGameLoadingScreen(Context context, ViewGroup rootView, boolean isSoft) {
        return null;
    }

    /** The wheel's view goes into rootView (the caller adds it). */
    @Override
    public MultipleGamesWheel createMultipleGamesWheel(Context context, ViewGroup rootView) {
        // A new wheel view on each call, bound to the given context.
        return new MultipleGamesWheelView(context);
    }

    @Override
    public QuickGameSwitch createQuickGameSwitch(Context context, ViewGroup rootView) {
        return null;
    }

    @Override
    public boolean isConfigurationValid() {
        // The configuration counts as valid exactly when the middle layer reports no pending
        // validation.
        return !middleLayer().needValidation();
    }

    @Override
    public LoginPopupsManager getLoginPopupManager() {
        return middleLayer().getLoginPopupsManager();
    }

    @Override
    public MultipleGamesManager getMultipleGamesManager() {
        // Built on the first call with the games repository current at that time; later calls
        // reuse that manager.
        if (multipleGamesManager == null) {
            multipleGamesManager = new MultipleGamesManagerImpl(middleLayer().getGamesRepository());
        }
        return multipleGamesManager;
    }

    @Override
    public ReconnectionManager getReconnectionManager() {
        return middleLayer().getReconnectionManager();
    }

    @Override
    public void switchGame(Activity activity, String gameId, boolean realMode, @Nullable Map<String, String> analyticsParams) {
        // An id the repository does not know starts nothing.
        LobbyGameInfo game = middleLayer().getGamesRepository().getLobbyGame(gameId);
        if (game != null) {
            middleLayer().runGame(activity, null, game, realMode, analyticsParams);
        }
    }

    /** Starts the game for real money when the player is logged in, for fun otherwise. */
    @Override
    public void launchGame(Activity activity, String gameId, @Nullable Map<String, String> analyticsParams) {
        // The login state is read at the moment of the call, so logging in changes the mode of the
        // next launch.
        switchGame(activity, gameId, getUserInfo().isLoggedIn(), analyticsParams);
    }

    @Override
    public GameTour getGameTour() {
        return middleLayer().getGameTour();
    }

    @Override
    public void showLogin(Activity activity, int requestCode) {
        openLogin(activity, requestCode);
    }

    @Override
    public void showGameAdvisor(String nextGameId, Activity activity, int requestCode, Bundle params) {
        // The request code and params are not used; the details screen opens by nextGameId.
        openGameInfo(activity, nextGameId);
    }

    @Override
    public void openGameInfo(Activity activity, String gameId, int numberOfOpenedGames) {
        // Unlike the Context variant, this one does no repository check; the result comes back
        // under MultipleGamesActivity's details request code, and numberOfOpenedGames is not used.
        activity.startActivityForResult(new Intent(activity, GameDetailsActivity.class).putExtra(GameDetailsActivity.GAME_ID, gameId),
                MultipleGamesActivity.REQUEST_CODE_GAME_DETAILS);
    }

    @Override
    public UserInfo getUserInfo() {
        // Fetched from the middle layer's repository on each call; nothing is cached here.
        return middleLayer().getRepository().getUserInfo();
    }

    @Override
    public void openUrl(Context context, String title, String url) {
        // The argument order differs from the four-argument openUrl: here the title comes before
        // the url.
        openUrl(context, url, title, null);
    }

    @Override
    public void openDepositPage(Activity activity) {
        openDeposit(activity);
    }

    @Override
    public SimpleTracker getAnalytics() {
        return middleLayer().getAnalytics();
    }
}
