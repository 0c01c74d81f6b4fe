/*
 * Declares the lobby-side operations the rest of the app calls: opening pages, URLs, submenus and
 * screens such as deposit, cashier, login, chat and game info; showing and hiding notification and
 * connection dialogs; building in-game views; and formatting money. Most dialog operations come in
 * pairs, one taking the framework FragmentManager and one the support-library FragmentManager, so
 * hosts built on either API can make the same calls. Each method takes the Context or Activity it
 * works from as a parameter instead of the interface holding one.
 */
package com.bralevo.middle;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.model.config.DynamicErrorManager;
import com.bralevo.middle.windowsession.BonusNotification;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.dialogs.italy.ItalyDialogs;
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs;
import com.bralevo.unified.commons.dialogs.spain.SpainDialogs;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.game.IGameLoadingScreenView;
import com.bralevo.unified.commons.game.QuickGameSwitch;
import com.bralevo.unified.commons.game.multiple.MultipleGamesWheel;
import com.bralevo.unified.commons.menu.GameMenuButtonsConfig;
import com.bralevo.unified.commons.menu.Menu;
import com.bralevo.unified.commons.menu.MenuItemValueProvider;

import java.util.ArrayList;

public interface Lobby {

    /**
     * Supplies the LobbyRepository to the implementation; the interface offers no other way to set
     * it.
     */
    void injectRepository(LobbyRepository repository);

    void clearImagesCache();

    void showMainScreen(Activity activity);

    void openImsPage(@NonNull final Context context, @NonNull final String url, @NonNull final String title);

    /**
     * Unlike the three-argument form, which takes a url, this overload takes a pageName and a
     * needClearTop flag.
     */
    void openImsPage(@NonNull final Context context, @NonNull final String pageName, @NonNull final String title, boolean needClearTop);

    /**
     * Takes an Activity and a requestCode, matching the Android pattern where the outcome returns
     * to that Activity under the same code; successUrl is the only text argument allowed to be
     * null.
     */
    void openImsPageWithCallback(@NonNull final Activity activity, @Nullable final String successUrl, @NonNull final String title, final int requestCode);

    void openInGameLobby(Activity activity, int gameID, String gameType);

    void openSampleUrl(@NonNull final Context context, @NonNull final String url, @NonNull final String title);

    /**
     * Extra arguments travel in a Bundle, which may be null.
     */
    void openUrl(@NonNull final Context activity, @NonNull final String url, @NonNull final String title,
                        final  @Nullable Bundle arguments);

    void openSubmenu(@NonNull final Context context, @NonNull String menuID, boolean sideMenu);

    /**
     * The support-library and framework overloads show the same BonusNotification; dialogTag is
     * the fragment tag within the given manager.
     */
    void showBonusNotification(android.support.v4.app.FragmentManager fragmentManager, BonusNotification bonusNotification, String dialogTag);
    void showBonusNotification(FragmentManager fragmentManager, BonusNotification bonusNotification, String dialogTag);

    /**
     * Shows a bonus notification built from a list of game strings instead of a BonusNotification
     * object, again for both manager types.
     */
    void showBonusNotificationWithGames(final android.support.v4.app.FragmentManager fragmentManager, final ArrayList<String> games, final String dialogTag);
    void showBonusNotificationWithGames(final FragmentManager fragmentManager, final ArrayList<String> games, final String dialogTag);

    void openChat(@NonNull Activity activity);

    void openGameInfo(final Context context, final String gameId);

    /**
     * defaultTab selects the starting tab; the two-argument form passes no tab.
     */
    void openGameInfo(final Context context, final String gameId, final int defaultTab);

    void openGameHistory(Context context, String gameName);

    void openGameAdvisor(@NonNull final Activity activity, final int gameID, final @NonNull String gameName, final @Nullable Bundle params);

    void openDeposit(@NonNull final Context context);

    /**
     * The boolean overloads of openDeposit and openCashier let the caller say whether a reality
     * check was accepted; the one-argument forms carry no such flag.
     */
    void openDeposit(@NonNull final Context context, boolean acceptedRealityCheck);

    /**
     * requestCode identifies the login result when it comes back to the given Activity.
     */
    void openLogin(@NonNull Activity activity, int requestCode);

    void openCashier(@NonNull final Context context);

    void openCashier(@NonNull final Context context, boolean acceptedRealityCheck);

    /**
     * drawerId and parentId are view resource ids; valueProvider and buttonsConfig may be null.
     */
    Menu createInGameMenu(@NonNull DrawerLayout drawerLayout, @IdRes int drawerId,
                          @IdRes int parentId,
                          @Nullable MenuItemValueProvider valueProvider,
                          @Nullable GameMenuButtonsConfig buttonsConfig);

    /**
     * Format money amount to currency value.
     * @param amount amount to format
     * @return formatted currency value
     */
    String formatMoney(double amount);

    void openGameTourFinishPage(Activity activity, GameTourModel gameTourModel, int sertificateID);

    /**
     * Show, hide and visibility checks each exist for both manager types; a show call may pass
     * zero or more DialogAction values through the varargs.
     */
    void showNoConnectionDialog(FragmentManager ft, ReconnectionManager.DialogAction... actions);
    void showNoConnectionDialog(android.support.v4.app.FragmentManager ft, ReconnectionManager.DialogAction... actions);
    void hideNoConnectionDialog(FragmentManager ft);
    void hideNoConnectionDialog(android.support.v4.app.FragmentManager ft);

    boolean isNoConnectionDialogVisible(FragmentManager ft);
    boolean isNoConnectionDialogVisible(android.support.v4.app.FragmentManager ft);

    void showCannotConnectDialog(FragmentManager ft, ReconnectionManager.DialogAction... actions);
    void showCannotConnectDialog(android.support.v4.app.FragmentManager ft, ReconnectionManager.DialogAction... actions);
    void hideCannotConnectDialog(FragmentManager ft);
    void hideCannotConnectDialog(android.support.v4.app.FragmentManager ft);

    /**
     * Return dialog helper objects: a common set, two region-specific sets and a reality-check
     * set.
     */
    CommonDialogs getCommonDialogs();

    SpainDialogs getSpainDialogs();
    ItalyDialogs getItalyDialogs();
    RealityCheckDialogs getRealityCheckDialogs();
    void showBlockedGameDialog(FragmentManager fragmentManager);

    /**
     * Takes an error code from DynamicErrorManager and the raw error body.
     */
    void showJsonErrorActivity(final Context context, final DynamicErrorManager.Bet365ErrorCodes errorId, final String errorBody);

    <LS extends View & IGameLoadingScreenView> LS createGameLoadingScreen(final Context context,ViewGroup rootView,boolean isSoft);

    MultipleGamesWheel createMultipleGamesWheel(Context context, ViewGroup rootView);

    QuickGameSwitch createQuickGameSwitch(Context context, ViewGroup rootView);

}
