/*
 * Shows up to three games on one screen, one filling the screen and others as small tiles anchored
 * to the bottom left and bottom right, and relays lobby, dialog, login and reconnection callbacks
 * to those games. Each slot is a LayoutWrapper that ties its views to a fragment container id and
 * a fragment tag. The presenter decides which slot is big or small and calls back openGame,
 * maximizeGame, minimizeGameToLeft/Right and closeGame, while the model reports which slot
 * currently holds each role. A slot counts as active only while its layoutView is VISIBLE and a
 * fragment with its tag exists, and every broadcast to games depends on that. onCreate must find a
 * valid lobby before anything else runs, and actions that arrive before the login popups are done
 * are parked in a retained fragment until onLoginPopupsWereShowed.
 */
package com.bralevo.unified.multiple;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bralevo.gameplatform.NativeGameFragment;
import com.bralevo.gameplatform.nativeui.GameUiFragment;
import com.bralevo.gameplatform.reconnection.NgmReconnectionManager;
import com.bralevo.unified.commons.AndroidUtils;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.LoginPopupsManager;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.ToasterMessageListener;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertCheckBoxListener;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.dialogs.AlertUrlListener;
import com.bralevo.unified.commons.game.GameContract;
import com.bralevo.unified.commons.game.GameLauncher;
import com.bralevo.unified.commons.game.GameWrapper;
import com.bralevo.unified.commons.game.multiple.MultipleGamesWheel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.commons.webkit.ExternalPageNavigator;
import com.bralevo.unified.html.game.HtmlGameFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Implements the listener and navigator interfaces so that game fragments, lobby dialogs, login
 * popups and the reconnection manager can all call back into this one activity, which then routes
 * each call to the presenter, the lobby or the visible game fragments.
 */
public class MultipleGamesActivity extends Activity implements GameWrapper,
        GameContract.Navigator, MultipleGamesContract.View,
        AlertButtonListener, AlertCheckBoxListener, AlertUrlListener,
        ToasterMessageListener, LoginPopupsManager.Listener, GameLauncher,
        ReconnectionManager.ReconnectionListener, ExternalPageNavigator {

    /**
     * Intent extra keys read in onCreate and written by createIntent. GAME_ID and ANALYTIC_PARAMS
     * are also reused as keys inside the launch-confirmation dialog extras, and REAL_MODE and
     * NUMBER_OF_OPENED_GAMES inside the game advisor bundle.
     */
    public static final String GAME_ID = "GAME_ID";
    public static final String ENGINE_TYPE = "ENGINE_TYPE";
    public static final String REAL_MODE = "REAL_MODE";
    public static final String GAME_NAME = "GAME_NAME";
    public static final String MULTIPLE_GAMES_ENABLED = "MULTIPLE_GAMES_ENABLED";
    public static final String NUMBER_OF_OPENED_GAMES = "NUMBER_OF_OPENED_GAMES";
    public static final String ANALYTIC_PARAMS = "ANALYTIC_PARAMS";

    /**
     * One fragment tag per slot. showGameFragment adds under it and findGameFragmentByTag looks up
     * by it, so a slot holds at most one game fragment at a time.
     */
    private static final String FIRST_GAME_FRAGMENT = "firstGameFragment";
    private static final String SECOND_GAME_FRAGMENT = "secondGameFragment";
    private static final String THIRD_GAME_FRAGMENT = "thirdGameFragment";

    /**
     * Written into the advisor bundle by openGameAdvisor and read back from the advisor's result
     * extras in onActivityResult.
     */
    private static final String KEY_GA_CLOSE_ON_RETURN = "ga_close_on_return";

    /**
     * Request codes matched in onActivityResult; a LOGIN_REQUEST_CODE result leads to onLoggedIn
     * only with RESULT_OK.
     */
    public static final int LOGIN_REQUEST_CODE = 1;
    public static final int GAME_ADVISOR_REQUEST_CODE = 2;
    public static final int GAME_TOUR_FINISH_REQUEST_CODE = 3;

    /**
     * A RESULT_OK for this code carries "gameID" and "realMode" extras, which onActivityResult
     * passes to lobby.switchGame.
     */
    public static final int REQUEST_CODE_GAME_DETAILS = 1000;

    private GamesLobbyInterface lobby;
    private MultipleGamesContract.Presenter presenter;
    private MultipleGamesContract.Model model;
    private MultipleGamesWheel gamesWheel;
    /**
     * Keyed by the MultipleGamesContract layout ids and filled once in onCreate. It is a HashMap,
     * so loops over its values visit the slots in no defined order.
     */
    private Map<Integer, LayoutWrapper> layoutWrappers = new HashMap<>();
    /**
     * Gates showGamesWheel and hideGamesWheel; it comes from the MULTIPLE_GAMES_ENABLED extra and
     * defaults to false.
     */
    private boolean isMultipleGamesEnabled;
    /**
     * Loaded once and given to whichever slots are made small, so the small tiles share this one
     * Drawable object.
     */
    private Drawable smallGameBackground;
    private NgmReconnectionManager reconnectionManager;
    private LoginPopupsManager loginPopupsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the platform has no lobby or its configuration is invalid, super.onCreate receives
        // null so the fragment manager restores no saved game fragments, and the activity finishes
        // at once.
        lobby = MultipleGamesPlatform.get().getLobby();
        boolean isInitSucceed = lobby != null && lobby.isConfigurationValid();
        super.onCreate(isInitSucceed ? savedInstanceState : null);
        if (!isInitSucceed) {
            finish();
            return;
        }

        loginPopupsManager = lobby.getLoginPopupManager();

        setContentView(R.layout.activity_multiple_games);
        String initGameId = getIntent().getStringExtra(GAME_ID);
        String initGameName = getIntent().getStringExtra(GAME_NAME);
        // Missing extras fall back to engine type 3, which createGameFragment maps to
        // HtmlGameFragment, real mode true and multiple games off.
        int initEngineType = getIntent().getIntExtra(ENGINE_TYPE, 3);
        boolean isRealMode = getIntent().getBooleanExtra(REAL_MODE, true);
        this.isMultipleGamesEnabled = getIntent().getBooleanExtra(MULTIPLE_GAMES_ENABLED, false);

        // The three wrappers are built the same way and differ only in view ids, container id and
        // tag; all four views must exist in activity_multiple_games.
        LayoutWrapper firstLayoutWrapper = new LayoutWrapper();
        firstLayoutWrapper.layoutView = findViewById(R.id.first_layout);
        firstLayoutWrapper.contentView = findViewById(R.id.first_content_layout);
        firstLayoutWrapper.switchView = findViewById(R.id.first_switch_view);
        firstLayoutWrapper.closeView = findViewById(R.id.first_close_view);
        firstLayoutWrapper.containerId = R.id.first_game_container;
        firstLayoutWrapper.tag = FIRST_GAME_FRAGMENT;

        LayoutWrapper secondLayoutWrapper = new LayoutWrapper();
        secondLayoutWrapper.layoutView = findViewById(R.id.second_layout);
        secondLayoutWrapper.contentView = findViewById(R.id.second_content_layout);
        secondLayoutWrapper.switchView = findViewById(R.id.second_switch_view);
        secondLayoutWrapper.closeView = findViewById(R.id.second_close_view);
        secondLayoutWrapper.containerId = R.id.second_game_container;
        secondLayoutWrapper.tag = SECOND_GAME_FRAGMENT;

        LayoutWrapper thirdLayoutWrapper = new LayoutWrapper();
        thirdLayoutWrapper.layoutView = findViewById(R.id.third_layout);
        thirdLayoutWrapper.contentView = findViewById(R.id.third_content_layout);
        thirdLayoutWrapper.switchView = findViewById(R.id.third_switch_view);
        thirdLayoutWrapper.closeView = findViewById(R.id.third_close_view);
        thirdLayoutWrapper.containerId = R.id.third_game_container;
        thirdLayoutWrapper.tag = THIRD_GAME_FRAGMENT;

        // The presenter and model refer to slots only by these keys, and getLayoutWrapper turns a
        // key back into its views.
        layoutWrappers.put(MultipleGamesContract.LAYOUT_FIRST, firstLayoutWrapper);
        layoutWrappers.put(MultipleGamesContract.LAYOUT_SECOND, secondLayoutWrapper);
        layoutWrappers.put(MultipleGamesContract.LAYOUT_THIRD, thirdLayoutWrapper);

        smallGameBackground = getResources().getDrawable(R.drawable.small_game_border);

        // The model keeps the real-mode flag and which slot is big, left small or right small;
        // findBigGameFragment and onConfigurationChanged read these roles from it.
        model = new MultipleGamesModel(isRealMode, false);

        presenter = new MultipleGamesPresenter(this, model, lobby.getMultipleGamesManager());

        FrameLayout gamesWheelContainer = findViewById(R.id.games_wheel_container);
        // The lobby may return no wheel. A click on a wheel item goes through
        // onGameItemOnWheelClicked, which checks orientation support before telling the presenter.
        gamesWheel = lobby.createMultipleGamesWheel(this, gamesWheelContainer);
        if (gamesWheel != null) {
            gamesWheelContainer.addView(gamesWheel.getView());
            gamesWheel.setOnGameClickListener(new MultipleGamesWheel.OnGameClickListener() {
                @Override
                public void onGameClicked(LobbyGameInfo game) {
                    onGameItemOnWheelClicked(game);
                }
            });
        }

        // Cast to NgmReconnectionManager because onResume(FragmentManager, listener) and onPause
        // are called on that type.
        reconnectionManager = (NgmReconnectionManager) lobby.getReconnectionManager();

        // The initial game is opened only on a fresh start; after a recreation the fragment
        // manager restores the game fragments under their tags, and they are not opened a second
        // time.
        if (savedInstanceState == null) {
            presenter.onCreate(initGameId, initGameName, initEngineType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter and the reconnection manager follow the activity lifecycle; the
        // reconnection manager gets the fragment manager and this activity as its listener.
        presenter.onResume();
        reconnectionManager.onResume(getFragmentManager(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        reconnectionManager.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back goes only to the big game's fragment. super.onBackPressed is never called, so the
        // activity does not close from back on its own, and without a big fragment back does
        // nothing.
        GameContract.View gameFragment = findBigGameFragment();
        if (gameFragment != null) {
            gameFragment.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            onLoggedIn();

        } else if(requestCode == GAME_ADVISOR_REQUEST_CODE){
            // closeOnReturn falls back to false when the advisor gives no result or it carries no
            // extras. openGameAdvisor puts it into the advisor's bundle under KEY_GA_CLOSE_ON_RETURN.
            boolean closeOnReturn = data != null && data.getExtras() != null ? data.getExtras().getBoolean(KEY_GA_CLOSE_ON_RETURN, false) : false;
            GameContract.View gameFragment = findBigGameFragment();
            // The advisor's result code, data and the restored closeOnReturn flag are handed to
            // the big game, which decides what to do next.
            gameFragment.onGameAdvisorResult(resultCode, data, closeOnReturn);

        } else if(requestCode == REQUEST_CODE_GAME_DETAILS) {
            if (resultCode == Activity.RESULT_OK) {
                // realMode defaults to false when the result omits it; the lobby then performs the
                // switch with this activity as context.
                String nextGameId = data.getStringExtra("gameID");
                boolean isRealMode = data.getBooleanExtra("realMode", false);
                lobby.switchGame(this, nextGameId, isRealMode, null);
            }
        } else if (requestCode == GAME_TOUR_FINISH_REQUEST_CODE) {
            // Finishing the game tour closes the screen as a normal exit, so the game tour's
            // onGameExit is also called.
            close(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Small tile size and margins come from dimension resources that may differ per
        // configuration, so both small slots are re-measured. The big slot fills its parent and
        // needs no change. A null wrapper, when the model returns a role id that is not a key in
        // the map, is skipped by the resize methods.
        resizeSmallLeftLayout(getLayoutWrapper(model.getLeftSmallLayout()));
        resizeSmallRightLayout(getLayoutWrapper(model.getRightSmallLayout()));
    }

    @Override
    public GamesLobbyInterface getLobby() {
        return lobby;
    }

    @Override
    public void onAutoPlayStarted() {
        // Both auto-play callbacks and finishGame only forward to the presenter, which decides any
        // layout change.
        presenter.onAutoPlayStarted();
    }

    @Override
    public void onAutoPlayStopped() {
        presenter.onAutoPlayStopped();
    }

    @Override
    public void finishGame(int layoutId) {
        presenter.onFinishGame(layoutId);
    }

    @Override
    public void openGame(int layoutId, String gameId, String gameName, int engineType, boolean realMode) {
        // Called by the presenter to put a game into a slot; the slot becomes visible and any
        // earlier fragment in its container is replaced.
        showGameFragment(layoutId, gameId, gameName, engineType, realMode);
    }

    @Override
    public void minimizeGameToRight(int layoutId) {
        // The minimize and maximize calls only restyle the slot; the fragment already in it is
        // kept and told its new size through onResize.
        prepareRightSmallLayout(getLayoutWrapper(layoutId));
    }

    @Override
    public void minimizeGameToLeft(int layoutId) {
        prepareLeftSmallLayout(getLayoutWrapper(layoutId));
    }

    @Override
    public void maximizeGame(int layoutId) {
        prepareBigLayout(getLayoutWrapper(layoutId));
    }

    @Override
    public void showGamesWheel() {
        // The wheel opens only when multiple games are enabled. If the big game is a
        // NativeGameFragment, its child GameUiFragment menu is hidden as well, and the hideMenu
        // call is posted with runOnUiThread so it runs on the main thread even when this method is
        // called from another thread.
        if(isMultipleGamesEnabled) {
            gamesWheel.open();
            final Fragment bigFragment = findBigGameFragment();
            // instanceof is false for null, so this test alone also rules out a missing big
            // fragment.
            if (bigFragment != null && bigFragment instanceof NativeGameFragment) {
                final GameUiFragment gameUiFragment = (GameUiFragment) bigFragment.getChildFragmentManager().findFragmentByTag("GameUiFragment");
                if (gameUiFragment != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gameUiFragment.hideMenu();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void hideGamesWheel() {
        if(isMultipleGamesEnabled) {
            gamesWheel.close();
        }
    }

    @Override
    public void setQuickSwitchEnabled(boolean enabled) {
        // Applies only to game fragments in visible slots; slots that are GONE are skipped.
        forEachGameFragment(view -> view.setQuickSwitchEnabled(enabled));
    }

    @Override
    public void closeGame(int layoutId) {
        // The slot is hidden first, so from then on forEachGameFragment skips it. The fragment is
        // then told it is finishing and removed.
        LayoutWrapper layoutWrapper = getLayoutWrapper(layoutId);
        layoutWrapper.layoutView.setVisibility(View.GONE);
        closeGameFragment(findGameFragmentByTag(layoutWrapper.tag));
    }

    /**
     * onFinishing runs before the remove transaction is committed, so the fragment receives it
     * while still attached; a null fragment makes this a no-op.
     */
    private <T extends Fragment & GameContract.View> void closeGameFragment(T gameFragment) {
        if (gameFragment != null) {
            gameFragment.onFinishing();
            getFragmentManager().beginTransaction()
                    .remove(gameFragment)
                    .commit();
        }
    }

    @Override
    public void goToLobby() {
        close(false);
    }

    @Override
    public void launchGameInNewActivity(String gameId, @Nullable Map<String, String> analyticsParams) {
        // The current screen and its games are closed first, and the lobby then starts the
        // requested game on its own screen.
        close(false);
        lobby.launchGame(this, gameId, analyticsParams);
    }

    @Override
    public void showLaunchGameConfirmation(String gameId, @Nullable Map<String, String> analyticsParams) {
        // onAlertButtonClicked reads the game id and the analytics back from the dialog's extras.
        Bundle analyticsBundle = new Bundle();
        if (analyticsParams != null) {
            for (Map.Entry<String, String> param : analyticsParams.entrySet()) {
                analyticsBundle.putString(param.getKey(), param.getValue());
            }
        }
        Bundle extras = new Bundle();
        extras.putString(GAME_ID, gameId);
        extras.putBundle(ANALYTIC_PARAMS, analyticsBundle);
        // The id and the analytics bundle travel inside the dialog extras instead of fields on
        // this activity.
        lobby.getCommonDialogs().showLaunchGameConfirmationMessage(this, extras);
    }

    @Override
    public void goToLobbyMainScreen() {
        // Sets the same result code as navigateToMainScreen, but closes through goToLobby, so the
        // game fragments are told they are finishing and the game tour is told about the exit.
        setResult(10000);
        goToLobby();
    }

    /**
     * Every visible game fragment gets onFinishing before finish. The game tour is informed only
     * when this is not a game switch, and since that branch requires gameSwitch to be false,
     * onGameExit is always called with false.
     */
    public void close(boolean gameSwitch) {
        forEachGameFragment(GameContract.View::onFinishing);
        finish();
        if (!gameSwitch) {
            lobby.getGameTour().onGameExit(gameSwitch);
        }
    }

    @Override
    public void showLogin() {
        // The lobby shows login for a result; LOGIN_REQUEST_CODE with RESULT_OK then runs
        // onLoggedIn.
        lobby.showLogin(this, LOGIN_REQUEST_CODE);
    }

    @Override
    public void openGameAdvisor(String nextGameId, boolean closeOnReturn) {
        // The advisor gets the closeOnReturn flag to send back, the current real-mode flag from
        // the model and the presenter's count of opened games.
        Bundle gameAdvisorBundle = new Bundle();
        gameAdvisorBundle.putBoolean(KEY_GA_CLOSE_ON_RETURN, closeOnReturn);
        gameAdvisorBundle.putBoolean(REAL_MODE, model.isRealMode());
        gameAdvisorBundle.putInt(NUMBER_OF_OPENED_GAMES, presenter.getNumberOfOpenedGames());
        lobby.showGameAdvisor(nextGameId, this, GAME_ADVISOR_REQUEST_CODE, gameAdvisorBundle);
    }

    @Override
    public void launchGame(String gameId, Map<String, String> analyticsParams) {
        // Launch requests are handed to the presenter rather than started here.
        presenter.onLaunchGameInNewScreen(gameId, analyticsParams);
    }

    @Override
    public void setAvailableMultipleGames(List<LobbyGameInfo> games) {
        gamesWheel.setGames(games);
    }

    /**
     * A game from the wheel is accepted only if the big game supports both screen orientations;
     * otherwise a localized message is shown and the presenter is not told.
     */
    private void onGameItemOnWheelClicked(LobbyGameInfo game) {
        GameContract.View gameFragment = findBigGameFragment();
        if (gameFragment.isSupportBothScreenOrientations()) {
            presenter.onGameItemClicked(game);
        } else {
            lobby.getCommonDialogs()
                    .builder()
                    .message(I18N.get("MULTI_GAME_NOT_AVAILABLE_CAUSE_ORIENTATION"))
                    .show(this);
        }
    }

    /**
     * The fragment is told it is big before its slot is restyled. The slot fills and centres in
     * the parent with no margins, the switch and close controls are hidden, the content loses the
     * small-tile margins, border and padding, and Z is set to 0 so small tiles drawn at Z 1 stay
     * above it.
     */
    private void prepareBigLayout(@NonNull LayoutWrapper layoutWrapper) {
        GameContract.View gameFragment = findGameFragmentByTag(layoutWrapper.tag);
        if (gameFragment != null) {
            gameFragment.onResize(true);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // RelativeLayout.TRUE turns the rule on.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 0, 0, 0);

        layoutWrapper.layoutView.setLayoutParams(layoutParams);

        layoutWrapper.switchView.setVisibility(View.GONE);
        layoutWrapper.closeView.setVisibility(View.GONE);

        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) layoutWrapper.contentView.getLayoutParams();
        contentLayoutParams.topMargin = 0;
        contentLayoutParams.rightMargin = 0;

        layoutWrapper.contentView.setBackground(null);
        layoutWrapper.contentView.setPadding(0, 0 , 0, 0);

        ViewCompat.setZ(layoutWrapper.layoutView, 0);
    }

    /**
     * The fragment is told it is small first. The slot gets the small size from resources and is
     * anchored to the bottom-right corner with the small margins.
     */
    private void prepareRightSmallLayout(@NonNull LayoutWrapper layoutWrapper) {
        GameContract.View gameFragment = findGameFragmentByTag(layoutWrapper.tag);
        if(gameFragment != null) {
            gameFragment.onResize(false);
        }

        Resources resources = getResources();
        Point size = getSmallGameSize();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size.x, size.y);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        int marginBottom = resources.getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_bottom);
        int marginRight = resources.getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_right);
        layoutParams.setMargins(0, 0, marginRight, marginBottom);

        layoutWrapper.layoutView.setLayoutParams(layoutParams);

        // The content is offset from the top and right by the close-button margin dimension, then
        // padded by the border width so the shared border drawable shows around the game. For
        // example, a border width of 4px gives 4px of padding on every side.
        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) layoutWrapper.contentView.getLayoutParams();
        contentLayoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.multiple_games_close_button_margin);
        contentLayoutParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.multiple_games_close_button_margin);

        int contentPadding = resources.getDimensionPixelOffset(R.dimen.multiple_games_small_fragment_border_width);
        layoutWrapper.contentView.setBackground(smallGameBackground);
        layoutWrapper.contentView.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);

        layoutWrapper.switchView.setVisibility(View.VISIBLE);
        // Listeners are set again each time the slot is made small, replacing the old ones, so the
        // slot's current role decides which presenter call a tap makes.
        layoutWrapper.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMultiGameSwitchingEnabled()) {
                    presenter.onRightSmallGameClicked();
                }
            }
        });
        layoutWrapper.closeView.setVisibility(View.VISIBLE);
        layoutWrapper.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRightSmallGameCloseClicked();
            }
        });

        // Z 1 keeps the small tile drawn above the big slot, which is set to Z 0.
        ViewCompat.setZ(layoutWrapper.layoutView, 1);
    }

    /**
     * Mirrors prepareRightSmallLayout but anchors the slot to the bottom-left corner and routes
     * its switch and close taps to the left-side presenter callbacks.
     */
    private void prepareLeftSmallLayout(@NonNull LayoutWrapper layoutItem) {
        GameContract.View gameFragment = findGameFragmentByTag(layoutItem.tag);
        if(gameFragment != null) {
            gameFragment.onResize(false);
        }

        Resources resources = getResources();
        Point size = getSmallGameSize();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size.x, size.y);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        int marginBottom = resources.getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_bottom);
        int marginRight = resources.getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_right);
        // The right-margin dimension is used as the left margin here, so both tiles sit the same
        // distance from their side edges.
        layoutParams.setMargins(marginRight, 0, 0, marginBottom);

        layoutItem.layoutView.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) layoutItem.contentView.getLayoutParams();
        contentLayoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.multiple_games_close_button_margin);
        contentLayoutParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.multiple_games_close_button_margin);

        int contentPadding = resources.getDimensionPixelOffset(R.dimen.multiple_games_small_fragment_border_width);
        layoutItem.contentView.setBackground(smallGameBackground);
        layoutItem.contentView.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);

        layoutItem.switchView.setVisibility(View.VISIBLE);
        layoutItem.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As for the right small game, the swap needs every visible game to allow it.
                if(isMultiGameSwitchingEnabled()) {
                    presenter.onLeftSmallGameClicked();
                }
            }
        });
        layoutItem.closeView.setVisibility(View.VISIBLE);
        layoutItem.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLeftSmallGameCloseClicked();
            }
        });

        ViewCompat.setZ(layoutItem.layoutView, 1);
    }

    /**
     * Changes the existing layout params in place, so the alignment rules set by
     * prepareLeftSmallLayout are kept and only the size and margins are refreshed.
     */
    private void resizeSmallLeftLayout(@Nullable LayoutWrapper layoutWrapper) {
        if (layoutWrapper != null) {
            Point size = getSmallGameSize();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutWrapper.layoutView.getLayoutParams();
            layoutParams.width = size.x;
            layoutParams.height = size.y;

            int marginBottom = getResources().getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_bottom);
            int marginRight = getResources().getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_right);
            layoutParams.setMargins(marginRight, 0, 0, marginBottom);
        }
    }

    /**
     * Same as resizeSmallLeftLayout, except the side margin goes on the right edge.
     */
    private void resizeSmallRightLayout(@Nullable LayoutWrapper layoutWrapper) {
        if (layoutWrapper != null) {
            Point size = getSmallGameSize();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutWrapper.layoutView.getLayoutParams();
            layoutParams.width = size.x;
            layoutParams.height = size.y;

            int marginBottom = getResources().getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_bottom);
            int marginRight = getResources().getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_right);
            layoutParams.setMargins(0, 0, marginRight, marginBottom);
        }
    }

    /**
     * Width and height are read in pixels from dimension resources, so they follow the current
     * configuration.
     */
    private Point getSmallGameSize() {
        Point size = new Point();
        Resources resources = getResources();
        size.x = resources.getDimensionPixelSize(R.dimen.multiple_games_small_fragment_width);
        size.y = resources.getDimensionPixelSize(R.dimen.multiple_games_small_fragment_height);
        return size;
    }

    private void showGameFragment(int layoutId, String gameId, String gameName, int engineType, boolean realMode) {
        LayoutWrapper layoutWrapper = getLayoutWrapper(layoutId);
        layoutWrapper.layoutView.setVisibility(View.VISIBLE);

        // replace swaps out whatever fragment was in the slot's container and tags the new one.
        // The commit is asynchronous, so a lookup by tag can find the new fragment only after the
        // transaction has run.
        getFragmentManager().beginTransaction()
                .replace(layoutWrapper.containerId,
                        createGameFragment(layoutId, gameId, gameName, engineType, realMode),
                        layoutWrapper.tag)
                .commit();
    }

    /**
     * Engine type 2 builds a NativeGameFragment that gets the game name. Types 3 and 4 build an
     * HtmlGameFragment that gets the engine type but no name. Any other value throws, so an
     * unknown ENGINE_TYPE extra stops onCreate's first game.
     */
    private <T extends Fragment & GameContract.View> T createGameFragment(int layoutId, String gameId, String gameName, int engineType, boolean realMode) {
        Fragment gameFragment;
        switch (engineType) {
            case 2:
                gameFragment = NativeGameFragment.newInstance(layoutId, gameId, gameName, realMode);
                break;
            case 3:
            case 4:
                gameFragment = HtmlGameFragment.newInstance(layoutId, gameId, engineType, realMode);
                break;
            default:
                throw new RuntimeException(String.format(Locale.getDefault(), "Game engine = %d is not supported for multiple games mode", engineType));
        }
        return (T) gameFragment;
    }

    @Nullable
    private <T extends Fragment & GameContract.View> T findGameFragmentByTag(String tag) {
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        return fragment != null ? (T) fragment : null;
    }

    private <T extends Fragment & GameContract.View> T findBigGameFragment() {
        // Which slot is big comes from the model, so the result changes whenever the presenter
        // swaps slot roles.
        String tag = getLayoutWrapper(model.getBigLayout()).tag;
        return findGameFragmentByTag(tag);
    }

    /**
     * Builds the extras read in onCreate; ANALYTIC_PARAMS and NUMBER_OF_OPENED_GAMES are not set
     * here.
     */
    public static Intent createIntent(Context context, String gameId, String gameName, int engineType, boolean isRealMode, boolean multipleGamesEnabled) {
        Intent intent = new Intent(context, MultipleGamesActivity.class);
        intent.putExtra(GAME_ID, gameId);
        intent.putExtra(GAME_NAME, gameName);
        intent.putExtra(ENGINE_TYPE, engineType);
        intent.putExtra(REAL_MODE, isRealMode);
        intent.putExtra(MULTIPLE_GAMES_ENABLED, multipleGamesEnabled);
        return intent;
    }

    @Override
    public void goToGame(String nextGameId) {
        // Same path as launchGame, with no analytics parameters.
        launchGame(nextGameId, null);
    }

    @Override
    public void openGameInfo(String nextGameId){
        lobby.openGameInfo(this, nextGameId);
    }

    @Override
    public void onAlertButtonClicked(int id, int buttonType, @Nullable  Bundle extraValue) {
        // Dialog ids the activity owns are handled here. The close-game dialog goes only to the big
        // game, and any id not listed goes to every visible game fragment.
        switch (id) {
            case AlertDialogConstants.ALERT_ID_NICKNAME_MESSAGE:
                // The nickname is forwarded only for the OK button and only when the dialog
                // returned extras.
                if (buttonType == AlertDialogConstants.BUTTON_OK_ID) {
                    if (extraValue != null) {
                        loginPopupsManager.onNicknameOkClicked(extraValue.getString(AlertDialogConstants.NICKNAME_KEY));
                    }
                }
                break;
            case AlertDialogConstants.ALERT_ID_NO_INET:
                // Retry and Close map to reconnection actions; any other button on this dialog is
                // ignored.
                if(buttonType == AlertDialogConstants.BUTTON_RETRY_ID) {
                    reconnectionManager.onReconnectionDialogButtonClicked(ReconnectionManager.DialogAction.Retry);
                } else if(buttonType == AlertDialogConstants.BUTTON_CLOSE_ID) {
                    reconnectionManager.onReconnectionDialogButtonClicked(ReconnectionManager.DialogAction.Close);
                }
                break;
            case AlertDialogConstants.ALERT_ID_CANNOT_CONNECT:
                // Every button on this dialog is reported as Ok.
                reconnectionManager.onReconnectionDialogButtonClicked(ReconnectionManager.DialogAction.Ok);
                break;
            case AlertDialogConstants.ALERT_ID_CLOSE_GAME:
                GameContract.View bigGameFragment = findBigGameFragment();
                if (bigGameFragment != null) {
                    bigGameFragment.onAlertButtonClicked(id, buttonType, extraValue);
                }
                break;
            case AlertDialogConstants.ALERT_ID_LAST_LOGIN_DIALOG:
                loginPopupsManager.onLastLoginClosed();
                break;
            case AlertDialogConstants.ALERT_ID_MULTIPLE_GAME_LAUNCH_GAME_CONFIRMATION:
                // The launch confirmation only acts on its positive button when the dialog carried
                // extras, namely the game id and the analytics bundle stored under ANALYTIC_PARAMS.
                if (buttonType == AlertDialogConstants.BUTTON_POSITIVE_ID && extraValue != null) {
                    String gameId = extraValue.getString(GAME_ID);
                    Map<String, String> analyticParams = AndroidUtils.bundleToMap(extraValue.getBundle(ANALYTIC_PARAMS));
                    presenter.onLaunchGameInNewScreenConfirmed(gameId, analyticParams);
                }
                break;
            default:
                // Dialogs opened by a game are answered back to every visible game fragment, which
                // are expected to ignore ids they do not own.
                forEachGameFragment(gameFragment -> gameFragment.onAlertButtonClicked(id, buttonType, extraValue));
                break;
        }
    }

    @Override
    public void onAlertCheckBoxStateChanged(int id, boolean checked) {
        // Check box and URL events from dialogs are broadcast the same way as unknown button ids.
        forEachGameFragment(gameFragment -> gameFragment.onAlertCheckBoxStateChanged(id, checked));
    }

    @Override
    public void onAlertUrlClicked(int id, String url) {
        forEachGameFragment(gameFragment -> gameFragment.onAlertUrlClicked(id, url));
    }

    @Override
    public void onReconnected() {
        // Visible games hear about the reconnection only after all login popups have been shown;
        // before that the call is parked in ActionRetainFragment.
        callAfterLastLoginDialog(() -> forEachGameFragment(GameContract.View::onReconnected));
    }

    // Defers the action until all login popups have been shown.
    private void callAfterLastLoginDialog(Action0 action) {
        if (!loginPopupsManager.isAllDialogsWereShowed()) {
            // The action is kept in a retained fragment so that it survives a configuration change
            // until onLoginPopupsWereShowed runs it.
            ActionRetainFragment.saveAction(this, action);
        } else {
            action.call();
        }
    }

    @Override
    public void onFailedToReconnect() {
    }

    @Override
    public void navigateToMainScreen() {
        // Unlike goToLobbyMainScreen, this finishes directly, so the game fragments get no
        // onFinishing and the game tour is not called.
        setResult(10000);
        finish();
    }

    private void onLoggedIn() {
        // The presenter hears first. The reconnection manager is started only if the lobby
        // confirms a logged-in user, and then every visible game fragment is told.
        presenter.onLoggedIn();
        if (lobby.getUserInfo().isLoggedIn()) {
            reconnectionManager.onUserLoggedIn(getFragmentManager(), this);
        }
        forEachGameFragment(GameContract.View::onLoggedIn);
    }

    private void forEachGameFragment(Action1<GameContract.View> action) {
        // Only slots whose layout is VISIBLE and whose tag resolves to a fragment receive the
        // action; a hidden slot is skipped even if its fragment still exists.
        for (LayoutWrapper wrapper : layoutWrappers.values()) {
            if (wrapper.layoutView.getVisibility() == View.VISIBLE) {
                GameContract.View gameFragment = findGameFragmentByTag(wrapper.tag);
                if(gameFragment != null) {
                    action.call(gameFragment);
                }
            }
        }
    }

    /**
     * Switching is allowed unless some visible game refuses it. With no visible games the result
     * is true, and with three visible games where the second refuses, the loop stops there and
     * returns false.
     */
    private boolean isMultiGameSwitchingEnabled() {
        boolean isMultiGameSwitchingEnabled = true;
        for (LayoutWrapper wrapper : layoutWrappers.values()) {
            if (wrapper.layoutView.getVisibility() == View.VISIBLE) {
                GameContract.View gameFragment = findGameFragmentByTag(wrapper.tag);
                if(gameFragment != null) {
                    if(!gameFragment.isMultiGameSwitchingEnabled()) {
                        isMultiGameSwitchingEnabled = false;
                        break;
                    }
                }
            }
        }
        return isMultiGameSwitchingEnabled;
    }

    private LayoutWrapper getLayoutWrapper(int layoutId) {
        // Returns null for an id that is not one of the three layout keys.
        return layoutWrappers.get(layoutId);
    }

    @Override
    public boolean canShowMessage() {
        GameContract.View bigGameFragment = findBigGameFragment();
        return bigGameFragment.canShowMessage();
    }

    @Override
    public void runGameForReal(String gameId, Map<String, String> analyticsParams) {
        // Opens the game info page with the presenter's count of opened games rather than starting
        // the game here.
        lobby.openGameInfo(this, gameId, presenter.getNumberOfOpenedGames());
    }

    @Override
    public void onLoginPopupsWereShowed() {
        // The parked action runs first and is removed afterwards; with nothing parked, nothing
        // happens.
        Action0 action = ActionRetainFragment.getAction(this);
        if (action != null) {
            action.call();
            ActionRetainFragment.clearAction(this);
        }
    }

    @Override
    public void openUrlInNativeWebView(String url) {
        lobby.openUrl(MultipleGamesActivity.this, "", url);
    }

    @Override
    public void showDeposit() {
        lobby.openDepositPage(this);
    }

    /**
     * Holds one slot's views: the outer layout positioned by the prepare methods, the content
     * frame that gets the border, the switch and close controls shown only while small, plus the
     * container id and tag used for fragment transactions.
     */
    private static class LayoutWrapper {
        View layoutView;
        View switchView;
        View closeView;
        View contentView;
        @IdRes int containerId;
        String tag;
    }

    // Retained fragment that keeps a pending action across configuration changes.
    public static class ActionRetainFragment extends Fragment {
        private static final String TAG = "actionRetain";

        private Action0 action;

        /**
         * Each call adds a new fragment under the same TAG; the commit is asynchronous, so
         * getAction can see it only after the transaction has run.
         */
        public static void saveAction(Activity activity, Action0 action) {
            ActionRetainFragment actionRetainFragment = new ActionRetainFragment();
            actionRetainFragment.action = action;
            activity.getFragmentManager().beginTransaction()
                    .add(actionRetainFragment, TAG)
                    .commit();
        }

        public static void clearAction(Activity activity) {
            // Removing the fragment drops the parked action; nothing happens when no fragment
            // carries TAG.
            Fragment fragment = activity.getFragmentManager().findFragmentByTag(TAG);
            if (fragment != null) {
                activity.getFragmentManager().beginTransaction()
                        .remove(fragment)
                        .commit();
            }
        }

        public static Action0 getAction(Activity activity) {
            Action0 res = null;
            // Returns null when no fragment with TAG exists, which onLoginPopupsWereShowed treats
            // as nothing pending.
            ActionRetainFragment retainFragment = (ActionRetainFragment) activity.getFragmentManager().findFragmentByTag(TAG);
            if (retainFragment != null) {
                res = retainFragment.action;
            }
            return res;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps this fragment and its action field across activity
            // recreation instead of rebuilding it.
            setRetainInstance(true);
        }
    }
}
