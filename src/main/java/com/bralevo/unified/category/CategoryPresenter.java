/*
 * Holds a category id, an optional preset game list and an optional query, and renders into
 * CategoryContract.View. Each onResume subscribes to user-state and config-change streams and
 * draws the screen, and onPause drops both subscriptions. In category mode it looks up the
 * category, enqueues closing the screen when the category is missing or has no games, and
 * otherwise shows the games and title and sets the controls' search button. In search mode it
 * filters the content-filtered games by name. A search analytics event goes out at creation and
 * for each entered query that is not empty.
 */
package com.bralevo.unified.category;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.common.BasePresenterWithGameItem;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.commons.model.UserState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Feeds a category's games to the view, closing the screen when the category is missing or empty;
 * given a query, the games the user may see whose names hold it.
 */
public class CategoryPresenter extends BasePresenterWithGameItem<CategoryContract.View, CategoryContract.Navigator>
        implements CategoryContract.Presenter {

    private static final String LOG_TAG = "CategoryPresenter";

    /**
     * Created anew on each onResume and released in onPause.
     */
    private Subscription userStateSubscription;
    private Subscription configSubscription;
    private final UserService userService;

    private final String categoryId;
    @Nullable
    private List<LobbyGameInfo> games;
    @Nullable
    private String query;

    public CategoryPresenter(CategoryContract.View view, CategoryContract.Navigator navigator,
                             MiddleLayer middleLayer,
                             String categoryId, @Nullable List<LobbyGameInfo> games, @Nullable String query) {
        super(view, navigator, middleLayer, "Game Category");
        this.categoryId = categoryId;
        this.games = games;
        this.query = query;
        userService = middleLayer.getUserService();
    }

    @Override
    public void onCreate() {
        // Reports the query the screen was opened with, once.
        sendSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every user-state emission decides again whether the controls show their search button.
        userStateSubscription = userService.getUserStateObservable().subscribe(new Action1<UserState>() {
            @Override
            public void call(UserState userState) {
                handleUserStateChange();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(LOG_TAG, "Something went wrong while observing user state: " + throwable.getMessage());
            }
        });
        // A new config shows the category's games from the game layer.
        configSubscription = middleLayer.getConfigChangedObservable().subscribe(changed -> {
            // Dropping the preset list makes getGames read from the game layer from now on.
            games = null;
            showCategory();
        });
        // Draws the screen at once, without waiting for either stream.
        showCategory();
    }

    private void showCategory() {
        if (query != null) {
            showFound();
            return;
        }
        Category category = middleLayer.getGameLayer().getCategory(categoryId);
        // A missing category and an empty one both enqueue closing the screen.
        if (category == null) {
            navigator.enqueueClosingCurrentScreen();
        } else {
            List<LobbyGameInfo> games = getGames(category);
            if (games.isEmpty()) {
                navigator.enqueueClosingCurrentScreen();
            } else {
                // The search-button choice is made before the games are drawn.
                handleUserStateChange();
                view.showGames(games);
                view.setHeaderTitle(category.getName());
            }
        }
    }

    private List<LobbyGameInfo> getGames(@NonNull Category category) {
        // A list passed at creation wins over the game layer's current list until the config changes.
        return games != null ? games : middleLayer.getGameLayer().getLobbyGames(category);
    }

    /** The games the user may see whose names hold the query, case aside; an empty query finds them all. */
    private void showFound() {
        List<LobbyGameInfo> found = new ArrayList<>();
        // toBlocking().first() waits on the calling thread for the filter's first emitted list.
        for (LobbyGameInfo game : middleLayer.getContentFilter().filter(middleLayer.getGamesRepository().getLobbyGames())
                .toBlocking().first()) {
            // Case is folded with Locale.ROOT so matching does not change with the device locale;
            // e.g. the query "Star" matches a game named "Lucky stars".
            if (game.getName().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                found.add(game);
            }
        }
        view.showGames(found);
        // nothingFound is true exactly when no name matched, which reveals the no-games label.
        view.showQuery(query, found.isEmpty());
    }

    /** The search's typed text, if any. */
    private void sendSearch() {
        // A null or empty query sends no event.
        if (query != null && !query.isEmpty()) {
            middleLayer.getAnalytics().sendEvent(Events.just(AnalyticsEvent.SEARCH).withPlaceholder(AnalyticsEvent.PLACEHOLDER_SEARCH, query));
        }
    }

    @Override
    public void onQueryEntered(String query) {
        // Replacing the query keeps later showCategory calls, on resume or on a config change, in
        // search mode with the new text.
        this.query = query;
        sendSearch();
        showFound();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (userStateSubscription != null && !userStateSubscription.isUnsubscribed()) {
            userStateSubscription.unsubscribe();
        }
        // The config subscription is unsubscribed whenever it is non-null, without first checking
        // whether it already ended.
        if (configSubscription != null) {
            configSubscription.unsubscribe();
        }
    }

    @Override
    public void headerClicked() {
        view.scrollContentUp();
    }

    private void handleUserStateChange() {
        // Avoids two search buttons: the controls' one is hidden whenever a header already shows
        // one.
        if (view.isSearchShownInHeader()) {
            view.hideSearch();
        } else {
            view.showSearch();
        }
    }
}
