/*
 * Hosts the game details screen and carries out its navigation. onCreate adds a
 * GameDetailsFragment for the intent's game id only on a fresh start. While the activity is
 * resumed, it listens to the middle layer's app events and shows the login when a real-money game
 * needs one. The run methods start the game through the middle layer. When another activity
 * started this one for a result, they instead return the game id and mode and finish.
 */
package com.bralevo.unified.gamedetails;

import android.content.Intent;
import android.os.Bundle;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.unified.BaseActivity;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.GameInfo;

import java.util.Map;

import rx.Subscription;

/**
 * Hosts the details screen of the game named by the "gameID" extra. Started for a result, a game
 * chosen there is handed back ("gameID", "realMode") instead of started here.
 */
public class GameDetailsActivity extends BaseActivity implements GameDetailsContract.Navigator {
    public static final String GAME_ID = "gameID";
    public static final String REAL_MODE = "realMode";

    private Subscription appEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing after super.onCreate, it sets up no layout or
        // fragment.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_main);
        // On a restore the fragment manager brings the fragment back itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            replaceFragment(GameDetailsFragment.newInstance(getIntent().getStringExtra(GAME_ID)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Real money play asked while logged out: the login comes first.
        appEvents = middleLayer.getAppEventObservable().subscribe(event -> {
            if (event.getType() == IMiddleLayer.AppEvent.Type.LoginForGame) {
                showLogin();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the subscribe in onResume, so the login is shown only while this activity is
        // in front and each resume holds one subscription.
        appEvents.unsubscribe();
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.content_layout;
    }

    @Override
    public void runGame(GameInfo gameInfo, Bundle options, Map<String, String> analyticsParams, GameTourModel gameTour) {
        if (getCallingActivity() != null) {
            // getCallingActivity is non-null only when this activity was started for a result; the
            // caller gets the id with REAL_MODE true here and false in runGameForFun.
            setResult(RESULT_OK, new Intent().putExtra(GAME_ID, gameInfo.getId()).putExtra(REAL_MODE, true));
            finish();
        } else {
            middleLayer.runGame(this, options, gameInfo, true, analyticsParams, gameTour);
        }
    }

    @Override
    public void runGameForFun(GameInfo gameInfo, Bundle options, Map<String, String> analyticsParams) {
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra(GAME_ID, gameInfo.getId()).putExtra(REAL_MODE, false));
            finish();
        } else {
            middleLayer.runGame(this, options, gameInfo, false, analyticsParams);
        }
    }

    @Override
    public void startGameTour(GameTourModel gameTour) {
        middleLayer.getGameTour().startGameTour(this, gameTour);
    }

    @Override
    public void openGameInfo(GameInfo gameInfo) {
        middleLayer.getLobby().openGameInfo(this, gameInfo.getId());
    }

    /** The menu of the main screen. */
    @Override
    public void showMenu() {
        // CLEAR_TOP with SINGLE_TOP closes the activities above an existing main activity and
        // hands it the menu action, instead of opening a new one.
        startActivity(new Intent(this, MainActivity.class).setAction(MainActivity.ACTION_MENU)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    public void goToMainScreen() {
        middleLayer.getLobby().showMainScreen(this);
    }

    @Override
    public void closeCurrentScreen() {
        finish();
    }

    @Override
    public void enqueueClosingCurrentScreen() {
        // Posted to the decor view so the finish runs after the current message instead of in the
        // middle of the caller's work.
        getWindow().getDecorView().post(this::finish);
    }

    @Override
    public void navigateToForceUpdateScreen() {
        startForceUpdateScreen();
    }
}
