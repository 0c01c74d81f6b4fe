/*
 * Maps each header button to one navigator call, so a subclass gets the header's behaviour by
 * passing its navigator, and screen-specific presenters add their own methods on top.
 */
package com.bralevo.unified.header;

import com.bralevo.unified.ui.BasePresenter;
import com.bralevo.unified.ui.IView;

/**
 * A presenter of a screen with the lobby header: the header's buttons lead to their screens.
 */
public abstract class HeaderPresenter<V extends IView, N extends HeaderContract.Navigator> extends BasePresenter<V, N> {

    public HeaderPresenter(V view, N navigator) {
        super(view, navigator);
    }

    public void backButtonClicked() {
        navigator.closeCurrentScreen();
    }

    public void onMenuButtonClicked() {
        navigator.showMenu();
    }

    public void loginButtonClicked() {
        navigator.showLogin();
    }

    public void joinNowButtonClicked() {
        // Null means no game is started after registering.
        navigator.showRegistration(null);
    }

    public void depositButtonClicked() {
        navigator.showDeposit();
    }

    public void onSearchQueryEntered(String query) {
        // A null query opens an empty search; any other text, even an empty string, is passed on.
        if (query == null) {
            navigator.showSearch();
        } else {
            navigator.showSearch(query);
        }
    }
}
