/*
 * The builder writes the category id and an optional game list into the fragment arguments, and
 * newSearch adds a query. createPresenter reads these back to build CategoryPresenter. Whether a
 * query is present picks the style key, the analytics screen name and, in the presenter, category
 * or search mode. onViewCreated builds a grid RecyclerView whose SectionableRecyclerAdapter
 * showGames refills with a games section and a footer section. The controls view exists only in
 * some layouts, so every use of it is null-checked. pageConfig and tilesConfig are set in
 * onViewCreated and read by showGames, so games can only be shown after the view is built.
 */
package com.bralevo.unified.category;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.style.Properties;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.common.GameItemCallbackWithPresenter;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.footer.FooterCoordinatorLayout;
import com.bralevo.unified.footer.FooterItemDecoration;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.main.footer.FooterSection;
import com.bralevo.unified.main.openedcategory.fixedcolumns.GridGamesSection;
import com.bralevo.unified.recycler.CompositeItemLayouter;
import com.bralevo.unified.recycler.InvisibleItemLayouter;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.recycler.SectionableSpanSizeLookup;
import com.bralevo.unified.recycler.UnifiedItemAnimator;
import com.bralevo.unified.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of one category's games followed by a footer, with a search button in the controls bar when
 * the header shows none. Given a query, it is the search page: a search field over the games found.
 */
public class CategoryFragment extends HeaderFragment<CategoryContract.Presenter, CategoryContract.Navigator>
        implements CategoryContract.View, CategoryControlsView.Listener {

    /**
     * Argument keys written by the builder and newSearch and read in createPresenter,
     * getConfigType and getScreenName.
     */
    private static final String GAMES = "games";
    private static final String CATEGORY = "category";
    private static final String QUERY = "query";
    public static final String STYLE_CONFIG_TYPE = "category";

    private RecyclerView gridRecyclerView;
    private SectionableRecyclerAdapter gridAdapter;
    private GridLayoutManager gridLayoutManager;
    private AppBarLayout appBarLayout;
    private FooterCoordinatorLayout footerCoordinatorLayout;

    /**
     * Null when the inflated layout has no controls view.
     */
    @Nullable
    private CategoryControlsView categoryControlsView;

    private MiddleLayer middleLayer;

    /**
     * Set in onViewCreated; showGames depends on both being set first.
     */
    private Style pageConfig;
    private TilesConfig tilesConfig;

    public static CategoryFragment newInstance(String categoryId) {
        return new CategoryFragment.Builder(categoryId)
                .withBack()
                .build();
    }

    public static CategoryFragment newInstance(String categoryId, ArrayList<LobbyGameInfo> games) {
        return new CategoryFragment.Builder(categoryId)
                .withGames(games)
                .withBack()
                .build();
    }

    /** The search page, where the page's own field searches (the header's search is left out). */
    public static CategoryFragment newSearch(String query) {
        // A null category id is passed, since the presenter goes straight to search when a query
        // is present. The query is added to the arguments that build already created.
        CategoryFragment fragment = new CategoryFragment.Builder(null).withBack().noSearch().build();
        fragment.getArguments().putString(QUERY, query);
        return fragment;
    }

    @Override
    protected CategoryContract.Presenter createPresenter(Bundle savedInstanceState) {
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();

        String categoryId = getArguments().getString(CATEGORY);
        // Null when no list was passed to the builder; the query is likewise null on a category
        // page.
        List<LobbyGameInfo> games = getArguments().getParcelableArrayList(GAMES);
        return new CategoryPresenter(this, navigator, middleLayer, categoryId, games, getArguments().getString(QUERY));
    }

    @Override
    protected MiddleLayer getMiddle() {
        return middleLayer;
    }

    @Override
    @Nullable
    protected String getConfigType() {
        // The search page's style key is used whenever a query argument exists, even an empty one.
        return getArguments().getString(QUERY) == null ? STYLE_CONFIG_TYPE : LobbyCommonStyles.CONFIG_SEARCH_PAGE;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // noHeader, inherited from HeaderFragment, selects the inner layout.
        return inflater.inflate(noHeader ? R.layout.fragment_category_inner : R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        categoryControlsView = (CategoryControlsView) findViewById(R.id.categoryControlsView);

        // Read before anything else, because the controls, the tile style and tilesConfig all
        // depend on it.
        pageConfig = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle(getConfigType());
        if (null != categoryControlsView) {
            categoryControlsView.applyStyle(pageConfig);
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removing the outline provider drops the app bar's elevation shadow; the call exists
            // only from API 21.
            appBarLayout.setOutlineProvider(null);
        }

        gridRecyclerView = (RecyclerView) findViewById(R.id.games_grid);

        // The grid tile style falls back to the general game-tile style when the grid one is null
        // or empty; showGames repeats the same fallback.
        String tileId = pageConfig.getProperties().getGridGameTileStyle();
        if (TextUtils.isEmpty(tileId)) {
            tileId = pageConfig.getProperties().getGameTileStyle();
        }
        Style tileStyle = middleLayer.getLobbyRepository().getStyles().getConfigStyle(tileId);

        tilesConfig = TilesConfig.stub(getContext(), tileStyle, pageConfig);

        InvisibleItemLayouter invisibleItemLayouter = new InvisibleItemLayouter();
        // Enabled only when isFirstShown(), which is the same condition under which showGames
        // posts a full change notification.
        invisibleItemLayouter.setEnabled(isFirstShown());
        gridRecyclerView.setItemAnimator(new UnifiedItemAnimator(invisibleItemLayouter));
        final CompositeItemLayouter itemLayouter = new CompositeItemLayouter();
        itemLayouter.add(invisibleItemLayouter);
        gridAdapter = new SectionableRecyclerAdapter(itemLayouter, null);

        boolean is3x4 = AndroidUtils.is3x4Device(getContext());
        // The column count comes from integer resources, with a separate value for 3x4 devices.
        int columnCount = getResources().getInteger(is3x4 ? R.integer.category_columns_3x4 : R.integer.category_columns);
        gridLayoutManager = new GridLayoutManager(getContext(), columnCount);
        // Span sizes are looked up through the adapter's sections, so the same grid can hold
        // differently sized items.
        gridLayoutManager.setSpanSizeLookup(new SectionableSpanSizeLookup(gridAdapter, gridLayoutManager));
        gridRecyclerView.setLayoutManager(gridLayoutManager);
        gridRecyclerView.setAdapter(gridAdapter);

        if (null != categoryControlsView) {
            categoryControlsView.setListener(this);
        }

        footerCoordinatorLayout = (FooterCoordinatorLayout) findViewById(R.id.footer_coordinator_layout);
        // With a coordinator, the grid follows the app bar through it and the decoration gets the
        // extra true flag; without one, the single-argument decoration is used.
        if (null != footerCoordinatorLayout) {
            footerCoordinatorLayout.setDependency(appBarLayout);
            footerCoordinatorLayout.setDependantChildView(gridRecyclerView);
            gridRecyclerView.addItemDecoration(new FooterItemDecoration(appBarLayout, true));
        } else {
            gridRecyclerView.addItemDecoration(new FooterItemDecoration(appBarLayout));
        }
        ((EditText) findViewById(R.id.search_query)).setOnEditorActionListener((field, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter.onQueryEntered(field.getText().toString());
                return true;
            }
            return false;
        });
        ((TextView) findViewById(R.id.no_games)).setText(I18N.get("LOBBY_SEARCH_NO_GAMES"));
    }

    @Override
    public String getScreenName() {
        // The search and category pages report different analytics screen names.
        return getArguments().getString(QUERY) == null ? AnalyticsEvent.SCREEN_GAMES_CATEGORY_GRID : AnalyticsEvent.SCREEN_SEARCH;
    }

    @Override
    public void showGames(List<LobbyGameInfo> games) {
        Properties properties = pageConfig.getProperties();

        String commonTileId = properties.getGameTileStyle();
        String gridTileId = properties.getGridGameTileStyle();

        LobbyStyles styles = middleLayer.getLobbyRepository().getStyles();

        // Same fallback as in onViewCreated: an empty grid tile id falls back to the common one.
        if (TextUtils.isEmpty(gridTileId)) {
            gridTileId = commonTileId;
        }
        Style gridTileStyle = styles.getConfigStyle(gridTileId);

        // Clearing first means repeated calls, such as after a config change or a new query,
        // replace the grid instead of appending to it.
        gridAdapter.clearSections();
        GridGamesSection gridGamesSection = new GridGamesSection(getContext(), middleLayer, games,
                new GameItemCallbackWithPresenter(presenter), gridTileStyle, tilesConfig,
                "categories_grid");
        // The games section comes first and the footer last.
        gridAdapter.addSection(gridGamesSection);
        gridAdapter.addSection(new FooterSection(getContext()));

        if (isFirstShown()) {
            // Posted so the notification runs after the current layout pass; it marks every item
            // from 0 to getItemCount() as changed.
            gridRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    gridAdapter.notifyItemRangeChanged(0, gridAdapter.getItemCount());
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter from the destroyed grid; onViewCreated builds a new one when the
        // view is recreated.
        gridRecyclerView.setAdapter(null);
    }

    @Override
    public void setHeaderTitle(String headerTitle) {
        headerView.addMode(HeaderView.MODE_TITLE);
        headerView.setTitle(headerTitle);
    }

    @Override
    public void scrollContentUp() {
        // Expands the app bar with animation before scrolling the list.
        appBarLayout.setExpanded(true, true);
        // With no child laid out, as before the games load, nothing scrolls and no settle would
        // remove the listener, which would then pull the user's own later scrolling back up.
        if (gridLayoutManager.getChildCount() > 0
                && (gridLayoutManager.canScrollVertically() || gridLayoutManager.canScrollHorizontally())) {
            // Whenever scrolling settles or stops short of the top, for example resting with item
            // 3 first, another smooth scroll to position 0 is issued. The listener removes itself
            // only once item 0 is first and its decorated top is 0.
            gridRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING
                            || newState == RecyclerView.SCROLL_STATE_IDLE) {
                        View first = gridLayoutManager.getChildAt(0);
                        if (first != null) {
                            if (gridLayoutManager.findFirstVisibleItemPosition() != 0
                                    || gridLayoutManager.getDecoratedTop(first) != 0) {
                                gridRecyclerView.smoothScrollToPosition(0);
                            } else {
                                gridRecyclerView.removeOnScrollListener(this);
                            }
                        }
                    }
                }
            });
        }
        gridRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void showSearch() {
        if (null != categoryControlsView)
            categoryControlsView.setSearchVisibility(true);
    }

    @Override
    public void hideSearch() {
        if (null != categoryControlsView)
            categoryControlsView.setSearchVisibility(false);
    }

    @Override
    public void showQuery(String query, boolean nothingFound) {
        // The field is made visible only here, which happens for the search page.
        EditText field = (EditText) findViewById(R.id.search_query);
        field.setVisibility(View.VISIBLE);
        field.setText(query);
        findViewById(R.id.no_games).setVisibility(nothingFound ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isSearchShownInHeader() {
        // True if either the header or the sub-header shows a search button, in which case the
        // presenter hides the controls' own search.
        return headerView.isSearchButtonShown() || subHeaderView.isSearchButtonShown();
    }

    @Override
    public void searchButtonClicked() {
        presenter.onSearchClicked();
    }

    //region ---------------------- Builder ---------------------

    public static class Builder extends HeaderFragment.Builder<CategoryFragment> {

        private ArrayList<LobbyGameInfo> games;
        /**
         * May be null, as it is for the search page.
         */
        private final String categoryId;

        public Builder(String categoryId) {
            this.categoryId = categoryId;
        }

        public Builder withGames(@Nullable ArrayList<LobbyGameInfo> games) {
            this.games = games;
            return this;
        }

        @Override
        protected void setupArgs(Bundle args) {
            super.setupArgs(args);
            args.putString(CATEGORY, categoryId);
            // A builder with no games stores a null list, which createPresenter reads back as
            // null.
            args.putParcelableArrayList(GAMES, games);
        }

        @Override
        protected CategoryFragment createFragment() {
            return new CategoryFragment();
        }
    }

    //endregion
}
