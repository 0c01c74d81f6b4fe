/*
 * Defines the model-view-presenter contract for a screen that runs up to three games at once: one
 * in a big position and up to two in small right and left positions. The three slot IDs name
 * layouts, not positions. The Model records which ID currently sits in each position and keeps one
 * LayoutState per ID. The View carries out commands to open, close, minimize and maximize games,
 * show or hide the games wheel and toggle quick switch. The Presenter receives lifecycle and user
 * events and drives both the Model and the View.
 */
package com.bralevo.unified.multiple;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public interface MultipleGamesContract {

    int LAYOUT_FIRST = 1;
    int LAYOUT_SECOND = 2;
    int LAYOUT_THIRD = 3;

    /**
     * Source-retained, so it exists only for lint checks on int parameters; valid values are 1, 2
     * and 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LAYOUT_FIRST, LAYOUT_SECOND, LAYOUT_THIRD})
    @interface Layout {
    }

    /**
     * The big, right-small and left-small getters return slot IDs rather than states. Swapping two
     * IDs moves a game between positions while its LayoutState stays attached to its ID.
     */
    interface Model {
        int getBigLayout();

        void setBigLayout(int layout);

        int getRightSmallLayout();

        void setRightSmallLayout(int layout);

        int getLeftSmallLayout();

        void setLeftSmallLayout(int layout);

        boolean isRealMode();

        void setRealMode(boolean realMode);

        boolean isThirdGameEnabled();

        LayoutState getBigLayoutState();

        LayoutState getRightSmallLayoutState();

        LayoutState getLeftSmallLayoutState();

        LayoutState getLayoutState(int layout);

        Map<Integer, LayoutState> getLayoutStates();
    }

    /**
     * A mutable per-slot record whose package-private fields the presenter reads and writes
     * directly; isOpened marks the slot as occupied.
     */
    class LayoutState {
        boolean isOpened;

        String gameId;

        boolean isAutoPlayInProgress;

        /**
         * Holds 0 after clearState; the presenter treats engine 2 as a kind of which at most one
         * may be open at a time.
         */
        int engine;

        /**
         * Resets every field to its Java default, so a cleared state looks like a freshly created
         * one and its slot counts as free.
         */
        void clearState() {
            this.isOpened = false;
            this.gameId = null;
            this.isAutoPlayInProgress = false;
            this.engine = 0;
        }
    }

    interface View {
        void hideGamesWheel();

        void showGamesWheel();

        void setQuickSwitchEnabled(boolean enabled);

        void goToLobby();

        void closeGame(@Layout int layout);

        void minimizeGameToRight(@Layout int layout);

        void minimizeGameToLeft(@Layout int layout);

        void maximizeGame(@Layout int layout);

        void openGame(@Layout int layout, String gameId, String gameName, int engine, boolean realMode);

        void setAvailableMultipleGames(List<LobbyGameInfo> gameInfoList);

        void launchGameInNewActivity(String gameId, @Nullable Map<String, String> analyticEvent);

        /**
         * Asks the player to confirm opening the game in a new screen; a confirmation comes back
         * through Presenter.onLaunchGameInNewScreenConfirmed.
         */
        void showLaunchGameConfirmation(String gameId, @Nullable Map<String, String> analyticEvent);
    }

    interface Presenter {

        void onCreate(String gameId, String gameName, int engine);

        void onResume();

        void onPause();

        void onGameItemClicked(LobbyGameInfo gameInfo);

        void onRightSmallGameClicked();

        void onLeftSmallGameClicked();

        void onRightSmallGameCloseClicked();

        void onLeftSmallGameCloseClicked();

        void onFinishGame(@Layout int layout);

        void onAutoPlayStarted();

        void onAutoPlayStopped();

        void onLaunchGameInNewScreen(String gameId, @Nullable Map<String, String> analyticEvent);

        void onLaunchGameInNewScreenConfirmed(String gameId, @Nullable Map<String, String> analyticEvent);

        /**
         * The game in the given layout, if any, is closed first, and the new game opens in that
         * same layout.
         */
        void onReplaceGame(LobbyGameInfo gameInfo, @Layout int layout, int engine, boolean realMode);

        void onLoggedIn();

        /**
         * Counts occupied states across all three slots, whatever position each slot is in.
         */
        int getNumberOfOpenedGames();
    }
}
