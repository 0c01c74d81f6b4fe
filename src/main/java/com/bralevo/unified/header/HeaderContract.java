package com.bralevo.unified.header;

import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.ui.IPresenter;

/**
 * What every screen with the lobby header does with it.
 */
public interface HeaderContract {

    interface Presenter extends IPresenter {
        void backButtonClicked();

        void onMenuButtonClicked();

        void loginButtonClicked();

        void joinNowButtonClicked();

        void depositButtonClicked();

        void headerClicked();

        /** query is null when search is opened without text. */
        void onSearchQueryEntered(String query);
    }

    interface Navigator {
        void showSearch();

        void showSearch(String query);

        void showLogin();

        /** gameInfo: the game to start after registering, or null. */
        void showRegistration(GameInfo gameInfo);

        void showDeposit();

        void showMenu();

        void goToMainScreen();

        void closeCurrentScreen();

        void enqueueClosingCurrentScreen();

        void navigateToForceUpdateScreen();
    }
}
