/*
 * Hosts one web game in a WebView it creates itself, built from the arguments newInstance sets:
 * layout id, game id, engine type and real-money flag. loadGame either loads the fun page directly
 * or first fetches a temporary token off the main thread and appends it to the address; a failed
 * fetch raises an alert whose extras carry this fragment's layout id. The host activity, cast to
 * GameWrapper, GameContract.Navigator or ExternalPageNavigator, receives finish, dialog, login and
 * navigation requests, both from the lobby's callbacks and from the page through LobbyBridge. A
 * shared-preferences flag lets the player skip the exit question on back.
 */
package com.bralevo.unified.html.game;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.game.GameContract;
import com.bralevo.unified.commons.game.GameWrapper;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.webkit.ExternalPageNavigator;
import com.bralevo.unified.multiple.MultipleGamesActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * An HTML5 (engine type 3) or live (4) game: the game's page in a WebView, at the games' web
 * address (R.string.html_games_url) with the game's id and mode; a real-money page also gets the
 * player's temporary token (HTML5 or live), and without one the game does not open. The page calls
 * its host screen through the JavaScript object "lobby".
 */
public class HtmlGameFragment extends Fragment implements GameContract.View {
    /**
     * Argument keys; LAYOUT_ID also names the extra that ties an error alert to this fragment.
     */
    private static final String LAYOUT_ID = "layoutId";
    private static final String GAME_ID = "gameId";
    private static final String ENGINE_TYPE = "engineType";
    private static final String REAL_MODE = "realMode";
    private static final String EXIT_DIALOG_TAG = "gameExitDialog";
    /**
     * Preferences file and key for the player's choice to skip the exit dialog, shared by every
     * web game.
     */
    private static final String PREFERENCES = "html_games";
    private static final String SKIP_EXIT_DIALOG = "skipExitDialog";

    private WebView webView;
    /**
     * The pending token fetch, cancelled when the view is destroyed.
     */
    private Subscription tokenRequest;

    public static HtmlGameFragment newInstance(int layoutId, String gameId, int engineType, boolean realMode) {
        HtmlGameFragment fragment = new HtmlGameFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(LAYOUT_ID, layoutId);
        arguments.putString(GAME_ID, gameId);
        arguments.putInt(ENGINE_TYPE, engineType);
        arguments.putBoolean(REAL_MODE, realMode);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // The page reaches the bridge's annotated methods through the global object lobby.
        webView.addJavascriptInterface(new LobbyBridge(), "lobby");
        // Loading starts with the view, so a fun game shows at once and a real one as soon as its
        // token arrives.
        loadGame();
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tokenRequest != null) {
            tokenRequest.unsubscribe();
        }
        // The WebView is created per view, so it is destroyed along with the view.
        webView.destroy();
    }

    private String gameUrl() {
        // Example: game id "x" in real mode gives the base address followed by "x.html?mode=real";
        // fun mode ends in "?mode=fun".
        return getString(R.string.html_games_url) + getArguments().getString(GAME_ID) + ".html?mode="
                + (getArguments().getBoolean(REAL_MODE) ? "real" : "fun");
    }

    /**
     * A fun page at once; a real-money page once the player's token for the game's kind is had.
     * Without it (no connection) the player is told so and the game closes on OK.
     */
    private void loadGame() {
        // Fun play needs no token.
        if (!getArguments().getBoolean(REAL_MODE)) {
            webView.loadUrl(gameUrl());
            return;
        }
        UserService users = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer().getUserService();
        // Engine type 4 takes the live token and any other type the HTML5 one; the token is
        // URL-encoded and appended as a second query parameter.
        tokenRequest = (getArguments().getInt(ENGINE_TYPE) == 4 ? users.getLiveTempToken() : users.getHtmlTempToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> webView.loadUrl(gameUrl() + "&token=" + Uri.encode(token)), error -> {
                    // The layout id travels with the alert, so onAlertButtonClicked closes only
                    // the game whose layout id matches.
                    Bundle extras = new Bundle();
                    extras.putInt(LAYOUT_ID, getArguments().getInt(LAYOUT_ID));
                    host().getLobby().getCommonDialogs().builder()
                            .message(I18N.get("LOBBY_NO_INTERNET_MESSAGE"))
                            .requestId(AlertDialogConstants.ALERT_ID_HTML_GAME_ERROR)
                            .positiveButton(I18N.get("LOBBY_POPUP_OK"))
                            .extras(extras)
                            .show(getActivity());
                });
    }

    private GameWrapper host() {
        // The activity must implement GameWrapper; any other host fails with a cast error.
        return (GameWrapper) getActivity();
    }

    private void finishGame() {
        // The host closes the game by its layout id.
        host().finishGame(getArguments().getInt(LAYOUT_ID));
    }

    private SharedPreferences preferences() {
        return getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Asks before leaving, unless the player chose not to be asked again.
     */
    @Override
    public void onBackPressed() {
        // Defaults to false, so the exit dialog shows until the player ticks its checkbox.
        if (preferences().getBoolean(SKIP_EXIT_DIALOG, false)) {
            finishGame();
        } else {
            host().getLobby().getCommonDialogs().showGameExitDialog(getActivity(), EXIT_DIALOG_TAG);
        }
    }

    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, Bundle extras) {
        // The close-game alert finishes the game only on its positive button; the error alert
        // finishes it on any button, but only in the fragment whose layout id it carries.
        if ((requestId == AlertDialogConstants.ALERT_ID_CLOSE_GAME && buttonType == AlertDialogConstants.BUTTON_POSITIVE_ID)
                || (requestId == AlertDialogConstants.ALERT_ID_HTML_GAME_ERROR && extras.getInt(LAYOUT_ID) == getArguments().getInt(LAYOUT_ID))) {
            finishGame();
        }
    }

    @Override
    public void onAlertCheckBoxStateChanged(int requestId, boolean checked) {
        if (requestId == AlertDialogConstants.ALERT_ID_CLOSE_GAME) {
            // The checkbox state is saved whether ticked or unticked, so unticking brings the
            // question back.
            preferences().edit().putBoolean(SKIP_EXIT_DIALOG, checked).apply();
        }
    }

    /**
     * The games show no alert with links.
     */
    @Override
    public void onAlertUrlClicked(int requestId, String url) {
    }

    @Override
    public void onGameAdvisorResult(int resultCode, Intent data, boolean closeOnReturn) {
        // The game closes after the advisor only when asked to.
        if (closeOnReturn) {
            finishGame();
        }
    }

    /**
     * Web games offer no quick switch.
     */
    @Override
    public void setQuickSwitchEnabled(boolean enabled) {
    }

    /**
     * The page goes with the view.
     */
    @Override
    public void onFinishing() {
    }

    @Override
    public boolean isSupportBothScreenOrientations() {
        return true;
    }

    /**
     * The page follows the size of its view.
     */
    @Override
    public void onResize(boolean isBig) {
    }

    @Override
    public void onReconnected() {
        // Reloads the page loaded last, token included.
        webView.reload();
    }

    /**
     * The game goes on for real money.
     */
    @Override
    public void onLoggedIn() {
        // The flag is written into the arguments, so gameUrl and every later load use real mode
        // from now on.
        getArguments().putBoolean(REAL_MODE, true);
        loadGame();
    }

    @Override
    public boolean isMultiGameSwitchingEnabled() {
        return true;
    }

    @Override
    public boolean canShowMessage() {
        return true;
    }

    /**
     * What the game's page calls; each call runs on the main thread.
     */
    private class LobbyBridge {
        @JavascriptInterface
        public void finishGame() {
            // Qualified to reach the fragment's finishGame rather than this bridge method of the
            // same name.
            onMainThread(() -> HtmlGameFragment.this.finishGame());
        }

        @JavascriptInterface
        public void autoPlay(boolean started) {
            onMainThread(() -> {
                if (started) {
                    host().onAutoPlayStarted();
                } else {
                    host().onAutoPlayStopped();
                }
            });
        }

        @JavascriptInterface
        public void showLogin() {
            onMainThread(() -> ((GameContract.Navigator) getActivity()).showLogin());
        }

        @JavascriptInterface
        public void openGameInfo(String gameId) {
            onMainThread(() -> ((GameContract.Navigator) getActivity()).openGameInfo(gameId));
        }

        /**
         * Another game in a new screen, once the player confirms it.
         */
        @JavascriptInterface
        public void launchGame(String gameId) {
            // The extras are built on the calling thread and only the dialog is shown on the main
            // thread; the analytics bundle is left empty.
            Bundle extras = new Bundle();
            extras.putString(MultipleGamesActivity.GAME_ID, gameId);
            extras.putBundle(MultipleGamesActivity.ANALYTIC_PARAMS, new Bundle());
            onMainThread(() -> host().getLobby().getCommonDialogs().showLaunchGameConfirmationMessage(getActivity(), extras));
        }

        @JavascriptInterface
        public void showDeposit() {
            onMainThread(() -> ((ExternalPageNavigator) getActivity()).showDeposit());
        }

        @JavascriptInterface
        public void openUrl(String url) {
            onMainThread(() -> ((ExternalPageNavigator) getActivity()).openUrlInNativeWebView(url));
        }

        private void onMainThread(Runnable action) {
            // Calls come in on the WebView's own thread and may arrive after the fragment has left
            // its activity; with no activity the call is dropped.
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(action);
            }
        }
    }
}
