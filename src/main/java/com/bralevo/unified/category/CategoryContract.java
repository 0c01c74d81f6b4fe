package com.bralevo.unified.category;

import com.bralevo.unified.common.GameItemNavigator;
import com.bralevo.unified.common.GameItemPresenter;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

import java.util.List;

/**
 * The games of one category in a grid, or on the search page those whose names hold the query.
 */
public interface CategoryContract {

    interface View extends IView {
        void showGames(List<LobbyGameInfo> games);

        void setHeaderTitle(String headerTitle);

        void scrollContentUp();

        void showSearch();

        void hideSearch();

        boolean isSearchShownInHeader();

        /** The search page's field with the query, and the no-games text when nothing matches. */
        void showQuery(String query, boolean nothingFound);
    }

    interface Presenter extends HeaderContract.Presenter, GameItemPresenter {
        void onSearchClicked();

        void onQueryEntered(String query);
    }

    interface Navigator extends GameItemNavigator {
    }
}
