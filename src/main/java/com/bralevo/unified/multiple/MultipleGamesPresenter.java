/*
 * Coordinates the multi-game screen: it keeps the model's slot states in step with the commands
 * sent to the view, and tells the MultipleGamesManager whenever a game opens or closes. A new game
 * goes to the first free position in the order big, right, left, and a game opened in a small
 * position is then swapped into the big one. Closing the last game returns to the lobby; closing
 * the big game promotes the left game if it is open, otherwise the right one. After each open or
 * close, the wheel and quick-switch states are recomputed.
 */
package com.bralevo.unified.multiple;

import android.support.annotation.Nullable;

import com.bralevo.unified.commons.game.multiple.MultipleGamesManager;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;
import java.util.Map;

public class MultipleGamesPresenter implements MultipleGamesContract.Presenter {

    private final MultipleGamesContract.View view;
    private final MultipleGamesManager multipleGamesManager;
    private final MultipleGamesContract.Model model;

    public MultipleGamesPresenter(MultipleGamesContract.View view, MultipleGamesContract.Model model,
                                  MultipleGamesManager multipleGamesManager) {
        this.view = view;
        this.multipleGamesManager = multipleGamesManager;
        this.model = model;
    }

    @Override
    public void onCreate(String gameId, String gameName, int engine) {
        // All slots are free at creation, so the initial game always lands in the big position.
        multipleGamesManager.onMultipleGamesActivityStarted();
        view.hideGamesWheel();
        openGame(gameId, gameName, engine, model.isRealMode());
    }

    @Override
    public void onResume() {
        view.setAvailableMultipleGames(getAvailableGames());
    }

    @Override
    public void onPause() {
        //Nothing to do
    }

    @Override
    public void onGameItemClicked(LobbyGameInfo gameInfo) {
        // Games picked from the wheel are always opened with engine 3. If every allowed position
        // is full, nothing happens.
        openGame(gameInfo.getId(), gameInfo.getName(), 3, model.isRealMode());
    }

    @Override
    public void onRightSmallGameClicked() {
        switchBigAndRight();
    }

    @Override
    public void onLeftSmallGameClicked() {
        switchBigAndLeft();
    }

    @Override
    public void onRightSmallGameCloseClicked() {
        closeGame(model.getRightSmallLayout());
    }

    @Override
    public void onLeftSmallGameCloseClicked() {
        closeGame(model.getLeftSmallLayout());
    }

    @Override
    public void onFinishGame(int layout) {
        closeGame(layout);
    }

    @Override
    public void onAutoPlayStarted() {
        // The flag is stored on whichever state is currently big, so it moves with that game on
        // later swaps. The wheel is re-evaluated only in real mode.
        model.getBigLayoutState().isAutoPlayInProgress = true;
        if (model.isRealMode()) {
            updateGamesWheelVisibility();
        }
    }

    @Override
    public void onAutoPlayStopped() {
        model.getBigLayoutState().isAutoPlayInProgress = false;
        if (model.isRealMode()) {
            updateGamesWheelVisibility();
        }
    }

    @Override
    public void onLaunchGameInNewScreen(String gameId, @Nullable Map<String, String> analyticEvent) {
        view.showLaunchGameConfirmation(gameId, analyticEvent);
    }

    @Override
    public void onLaunchGameInNewScreenConfirmed(String gameId, @Nullable Map<String, String> analyticEvent) {
        view.launchGameInNewActivity(gameId, analyticEvent);
    }

    @Override
    public void onReplaceGame(LobbyGameInfo gameInfo, int layout, int engine, boolean realMode) {
        MultipleGamesContract.LayoutState layoutState = model.getLayoutState(layout);
        // An occupied slot is closed here without promotion or a lobby check, so the positions
        // stay as they are before the replacement opens in the same layout without a swap.
        if (layoutState.isOpened) {
            multipleGamesManager.onGameClosed(layoutState.gameId);
            view.closeGame(layout);
            layoutState.clearState();
        }
        openGame(layout, gameInfo.getId(), gameInfo.getName(), engine, realMode);
    }

    @Override
    public void onLoggedIn() {
        // Only affects later openGame calls and the real-mode checks in the autoplay handlers.
        model.setRealMode(true);
    }

    /**
     * True while the right slot, or the left slot when the third game is enabled, is free.
     */
    private boolean canOpenOneMoreGame() {
        return canOpenSecondGame() || canOpenThirdGame();
    }

    private boolean canOpenSecondGame() {
        return !model.getRightSmallLayoutState().isOpened;
    }

    private boolean canOpenThirdGame() {
        return model.isThirdGameEnabled() && !model.getLeftSmallLayoutState().isOpened;
    }

    private void openGame(String gameId, String gameName, int engine, boolean realMode) {
        // Example: with big=1 occupied and right=2 free, the game opens in slot 2 and the swap
        // then makes big=2 and right=1, so the newest game always ends up big.
        if (!model.getBigLayoutState().isOpened) {
            openGame(model.getBigLayout(), gameId, gameName, engine, realMode);
        } else if (!model.getRightSmallLayoutState().isOpened) {
            openGame(model.getRightSmallLayout(), gameId, gameName, engine, realMode);
            switchBigAndRight();
        } else if (!model.getLeftSmallLayoutState().isOpened && model.isThirdGameEnabled()) {
            openGame(model.getLeftSmallLayout(), gameId, gameName, engine, realMode);
            switchBigAndLeft();
        }
    }

    /**
     * The view commands use the pre-swap IDs and must run before the model swap. Example: big=1,
     * right=2 gives minimizeGameToRight(1) and maximizeGame(2), then big=2 and right=1.
     */
    private void switchBigAndRight() {
        view.minimizeGameToRight(model.getBigLayout());
        view.maximizeGame(model.getRightSmallLayout());

        int tmp = model.getBigLayout();
        model.setBigLayout(model.getRightSmallLayout());
        model.setRightSmallLayout(tmp);
    }

    private void switchBigAndLeft() {
        view.minimizeGameToLeft(model.getBigLayout());
        view.maximizeGame(model.getLeftSmallLayout());

        int tmp = model.getBigLayout();
        model.setBigLayout(model.getLeftSmallLayout());
        model.setLeftSmallLayout(tmp);
    }

    private void openGame(@MultipleGamesContract.Layout int layout, String gameId, String gameName, int engine, boolean realMode) {
        multipleGamesManager.onGameOpened(gameId);
        view.setAvailableMultipleGames(getAvailableGames());
        // The slot is marked before the check below so that the new game is counted; that check
        // throws before view.openGame is reached.
        model.getLayoutState(layout).isOpened = true;
        model.getLayoutState(layout).gameId = gameId;
        model.getLayoutState(layout).engine = engine;
        checkNotTwoNativeGamesOpened();
        view.openGame(layout, gameId, gameName, engine, realMode);
        updateGamesWheelVisibility();
        updateQuickSwitchVisibility();
    }

    private void closeGame(int layout) {
        // Read before clearState, which nulls it.
        final String gameId = model.getLayoutState(layout).gameId;
        model.getLayoutState(layout).clearState();

        // When this was the last game, the screen goes to the lobby without notifying the manager
        // or sending closeGame to the view.
        if (!isAnyGameOpened()) {
            view.goToLobby();
        } else {
            multipleGamesManager.onGameClosed(gameId);
            view.setAvailableMultipleGames(getAvailableGames());
            view.closeGame(layout);
            // Compared against the big ID before any swap below changes it.
            boolean layoutIsBig = layout == model.getBigLayout();

            // Example: big=1 closed while left=3 and right=2 are open; switchBigAndLeft makes
            // big=3 and left=1, which is now empty.
            if (layoutIsBig && model.getLeftSmallLayoutState().isOpened) {
                switchBigAndLeft();
            } else if (layoutIsBig && model.getRightSmallLayoutState().isOpened) {
                switchBigAndRight();
            }
            updateGamesWheelVisibility();
            updateQuickSwitchVisibility();
        }
    }

    private void updateGamesWheelVisibility() {
        // Shown only when another game fits and the big game is in autoplay.
        if (canOpenOneMoreGame() && model.getBigLayoutState().isAutoPlayInProgress) {
            view.showGamesWheel();
        } else {
            view.hideGamesWheel();
        }
    }

    private void updateQuickSwitchVisibility() {
        final int numberOfOpenedGames = getNumberOfOpenedGames();
        // Enabled with zero or one open game, disabled with two or more.
        view.setQuickSwitchEnabled(numberOfOpenedGames <= 1);
    }

    private List<LobbyGameInfo> getAvailableGames() {
        return multipleGamesManager.getAvailableGames();
    }

    @Override
    public int getNumberOfOpenedGames() {
        int number = 0;
        for (MultipleGamesContract.LayoutState layoutState : model.getLayoutStates().values()) {
            if (layoutState.isOpened) {
                number++;
            }
        }
        return number;
    }

    private boolean isAnyGameOpened() {
        return getNumberOfOpenedGames() > 0;
    }

    /**
     * We should never have two native games opened simultaneously.
     */
    private void checkNotTwoNativeGamesOpened() {
        // Counts open slots with engine 2 and throws as soon as a second one is found.
        int number = 0;
        for (MultipleGamesContract.LayoutState layoutState : model.getLayoutStates().values()) {
            if (layoutState.isOpened && layoutState.engine == 2) {
                number++;
                if (number > 1) {
                    throw new IllegalStateException("Two Native games can't be opened simultaneously");
                }
            }
        }
    }
}
