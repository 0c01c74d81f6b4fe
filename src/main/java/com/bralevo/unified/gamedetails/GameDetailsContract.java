/*
 * Declares what the game details screen, its presenter and its navigator expect of each other.
 * Each switch method of the view sets one state of the controls: idle, paused, installing,
 * deleting, installed while logged in, or installed while logged out. The navigator adds the game
 * tour to the shared game-item navigation.
 */
package com.bralevo.unified.gamedetails;

import com.bralevo.unified.common.GameItemNavigator;
import com.bralevo.unified.common.GameItemPresenter;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

/**
 * The details of one game: its facts, screenshots and the buttons for its download and login
 * state.
 */
public interface GameDetailsContract {

    interface View extends IView {
        void showGameSize(String size);

        void hideGameSize();

        void removeTransitionName();

        void scrollContentUp();

        void showGameBetPerLine(String betPerLine);

        void showGameJackpot(String jackpot);

        void showGameLines(String lines);

        void showProgress(int percent);

        /**
         * progress is the percent reached when the download stopped, shown on a paused bar.
         */
        void switchToPausedView(int progress);

        void showDownloadingError();

        void switchToIdleView();

        void switchToDeletingView();

        void switchToInstalledLoggedInView();

        /**
         * demoModeSupported decides whether play for fun appears beside the login button.
         */
        void switchToInstalledLoggedOutView(boolean demoModeSupported);

        void switchToInstallingView();
    }

    interface Presenter extends HeaderContract.Presenter, GameItemPresenter {
        void onProgressClicked();
    }

    interface Navigator extends GameItemNavigator {
        void startGameTour(GameTourModel gameTour);
    }
}
