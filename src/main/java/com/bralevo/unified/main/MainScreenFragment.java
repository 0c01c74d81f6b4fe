/*
 * Shows the home lobby as one scrolling grid of sections (category menus, opened categories with
 * game tiles, search, promotions, more apps, game tour, footer) built on a shared
 * SectionableRecyclerAdapter. createPresenter builds the adapter and item layouter before any view
 * exists, restoring adapter state that onDestroy wrote into the fragment's arguments.
 * onViewCreated then attaches that adapter to a GridLayoutManager and a StickySectionDecoration.
 * After that the presenter fills the screen by calling the add* methods in order. Each one builds
 * a section, styles it from the LobbyStyles entry for the section or tile id, appends it to the
 * adapter, and registers it as sticky when the model asks. Category and "more" taps go back to the
 * presenter, while searches go straight to the navigator.
 */
package com.bralevo.unified.main;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.CategoriesSection;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.OpenedCategorySection;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.common.GameItemCallbackWithPresenter;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.footer.FooterCoordinatorLayout;
import com.bralevo.unified.footer.FooterItemDecoration;
import com.bralevo.unified.gametour.GameTourSection;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.main.categories.badges.horizontal.CategoriesSectionBadgesHorizontal;
import com.bralevo.unified.main.categories.badges.vertical.CategoriesSectionBadgesVertical;
import com.bralevo.unified.main.categories.gameicons.CategoriesSectionWithGameIcons;
import com.bralevo.unified.main.categories.gameicons.CategoryRecord;
import com.bralevo.unified.main.categories.gameicons.horizontalscroll.CategoriesSectionHorizontalScroll;
import com.bralevo.unified.main.categories.table.CategoriesTableSection;
import com.bralevo.unified.main.categories.type5.CategoriesSectionType5;
import com.bralevo.unified.main.footer.FooterSection;
import com.bralevo.unified.main.moreapps.AppItemView;
import com.bralevo.unified.main.moreapps.MoreAppsSection;
import com.bralevo.unified.main.openedcategory.fixedcolumns.CategoryHeaderSectionFixedColumns;
import com.bralevo.unified.main.openedcategory.fixedcolumns.CategorySection;
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection;
import com.bralevo.unified.main.openedcategory.gametile.GameItemViewFactory;
import com.bralevo.unified.main.openedcategory.gametile.GameTileType;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.main.openedcategory.horizontalscroll.GamesSectionHorizontalScroll;
import com.bralevo.unified.main.promotion.BannerSection;
import com.bralevo.unified.main.search.SearchSection;
import com.bralevo.unified.recycler.InvisibleItemLayouter;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.recycler.UnifiedItemAnimator;
import com.bralevo.unified.recycler.decoration.StickySectionDecoration;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.AppConfigureView;
import com.bralevo.unified.view.bannerview.BannerViewListener;

import java.util.List;

/**
 * Acts as the View side of MainScreenContract; presenter, navigator, headerView, noHeader,
 * isFirstShown and findViewById come from the HeaderFragment base.
 */
public class MainScreenFragment extends HeaderFragment<MainScreenContract.Presenter, MainScreenContract.Navigator> implements MainScreenContract.View {

    /**
     * The adapter state is kept in the fragment's own arguments bundle rather than in
     * savedInstanceState, so createPresenter can read it back from getArguments() when the
     * fragment is created again from those arguments.
     */
    private static final String KEY_ADAPTER_STATE = "adapter_state";

    private RecyclerView recyclerView;
    private SectionableRecyclerAdapter adapter;
    /**
     * The same layouter instance is given to the adapter and to the UnifiedItemAnimator, and it is
     * enabled only when the screen is shown for the first time.
     */
    private InvisibleItemLayouter itemLayouter;
    private FooterCoordinatorLayout footerCoordinatorLayout;
    private MiddleLayer middleLayer;
    /**
     * Total grid spans read from resources; section span sizes are worked out by integer division
     * of this value, so it should be a multiple of the column counts used.
     */
    private int spanCount;
    /**
     * Stays null until onViewCreated runs; onDestroy checks for null, but the add* methods and
     * clearVisualState assume the view already exists.
     */
    private StickySectionDecoration stickySectionDecoration;
    private AppBarLayout appBarLayout;
    /**
     * Read once in createPresenter and then used to look up per-section and per-tile styles by id.
     */
    private LobbyStyles layoutConfig;
    /**
     * Remains null when the repository has no common styles; applyScreenBackground passes it on
     * unchanged.
     */
    private Style homeStyle;
    /**
     * False until setCanSuspendDialog is called; the base class reads it through
     * fragmentCanSuspendDialog.
     */
    private boolean canSuspendDialog;

    /**
     * These listener instances are created once per fragment and shared by every section that
     * takes them, so all category taps reach the same presenter method.
     */
    private OnCategoryClickListener onCategoryClickListener = new OnCategoryClickListener() {
        @Override
        public void onCategoryClicked(Category category) {
            presenter.categoryClicked(category);
        }
    };

    private OnMoreClickListener onMoreClickListener = new OnMoreClickListener() {
        @Override
        public void onMoreClicked(Category category, List<LobbyGameInfo> gameInfos) {
            presenter.onMoreClicked(category, gameInfos);
        }
    };

    /**
     * Search text skips the presenter and opens the search screen through the navigator.
     */
    private OnSearchListener onSearchListener = new OnSearchListener() {
        @Override
        public void onSearch(String searchText) {
            navigator.showSearch(searchText);
        }
    };

    /**
     * The no-header flag set here makes onCreateView inflate the inner layout variant.
     */
    public static MainScreenFragment newInstance() {
        return new Builder().noHeader().build();
    }

    /**
     * The adapter must exist before onViewCreated attaches it, so it is built here. state stays
     * null when there are no arguments or the key is absent, and the adapter then starts with no
     * saved state.
     */
    @Override
    protected MainScreenContract.Presenter createPresenter(@Nullable Bundle savedInstanceState) {
        Parcelable state = null;
        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_ADAPTER_STATE)) {
            state = args.getParcelable(KEY_ADAPTER_STATE);
        }
        itemLayouter = new InvisibleItemLayouter();
        // The same isFirstShown flag gates animateAppearanceIfNeeded, so items start out in the
        // invisible-layout mode only on the first showing.
        itemLayouter.setEnabled(isFirstShown());
        adapter = new SectionableRecyclerAdapter(itemLayouter, state);
        // Casts the application to LobbyApplication to reach the shared MiddleLayer; every later
        // style, promotion and app lookup goes through this instance.
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        layoutConfig = middleLayer.getLobbyRepository().getStyles();
        LobbyCommonStyles lobbyCommonStyles = middleLayer.getLobbyRepository().getCommonStyles();
        if (lobbyCommonStyles != null) {
            homeStyle = lobbyCommonStyles.getConfigStyle("home");
        }
        return new MainScreenPresenter(this, navigator, middleLayer);
    }

    @Override
    public String getScreenName() {
        return "home";
    }

    @Override
    protected MiddleLayer getMiddle() {
        return middleLayer;
    }

    @Override
    @Nullable
    protected String getConfigType() {
        return "home";
    }

    @Override
    protected Action getAction() {
        return Action.Home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // noHeader chooses between the inner layout and the full layout; both must contain the ids
        // looked up in onViewCreated.
        return inflater.inflate(noHeader ? R.layout.fragment_main_screen_inner : R.layout.fragment_main_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appBarLayout = view.findViewById(R.id.main_appbar);
        recyclerView = (RecyclerView) findViewById(R.id.games_list);
        // Span example: with a span count of 12 and 4 fixed columns, addOpenedCategoryFixedColumns
        // gives each tile 12 / 4 = 3 spans.
        spanCount = getResources().getInteger(R.integer.main_screen_total_span_count);

        GridLayoutManager layoutManager =
                new GridLayoutManager(getContext(), spanCount);
        // The lookup is given both the adapter and the layout manager, so each position's span
        // width comes from the section that owns it.
        layoutManager.setSpanSizeLookup(new MainScreenSpanSizeLookup(adapter, layoutManager));

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Reuses itemLayouter so the animator and the adapter share the same enabled/disabled
        // state.
        recyclerView.setItemAnimator(new UnifiedItemAnimator(itemLayouter));
        headerView.addMode(HeaderView.MODE_MENU);

        LinearLayout stickyContainer = (LinearLayout) findViewById(R.id.sticky_header_container);
        // Raised above its siblings so pinned section headers draw over the scrolling list.
        stickyContainer.bringToFront();
        // setup sticky decoration
        stickySectionDecoration = new StickySectionDecoration(adapter, layoutManager, stickyContainer);
        recyclerView.addItemDecoration(stickySectionDecoration);

        // When there is no "main" style, the background, list style and sticky margins are all
        // left at their layout defaults.
        if (layoutConfig.getConfigStyle("main") != null) {
            StyleHelper.applyBackground(view, layoutConfig.getConfigStyle("main"));
            Style listStyle = layoutConfig.getConfigStyle("main").getContentStyle("main_screen_content_list");
            StyleHelper.applyViewStyle(recyclerView, listStyle);
            // The sticky container receives the list's margins so that pinned headers line up with
            // the list content beneath them.
            StyleHelper.applyViewMargins(stickyContainer, listStyle);
        }
    }

    @Override
    protected void applyScreenBackground(View view) {
        StyleHelper.applyBackground(view, homeStyle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter lives in a field beyond the view's lifetime; detaching it releases the old
        // RecyclerView's hold on it.
        recyclerView.setAdapter(null);
    }

    /**
     * The sticky decoration saves its state before the adapter state is written, and both are
     * skipped when the fragment was created without arguments.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // save adapter state
        final Bundle bundle = getArguments();
        if (bundle != null) {
            if (stickySectionDecoration != null) {
                stickySectionDecoration.saveState();
            }
            bundle.putParcelable(KEY_ADAPTER_STATE, adapter.saveInstanceState());
        }
    }

    @Override
    public void scrollContentUp() {
        // Expands the app bar first so the header is fully visible when the list reaches item 0,
        // rather than staying collapsed at the top.
        appBarLayout.setExpanded(true, true);
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public int gamesInFixedColumnsCategory() {
        // One slot less than the fixed-columns count, because addOpenedCategoryFixedColumns puts a
        // category tile with the same span size before the games. For example, 4 columns leaves
        // room for 3 games.
        return getResources().getInteger(R.integer.opened_category_fixed_columns_type_columns) - 1;
    }

    @Override
    public float gamesInHorizontalScrollSmall() {
        // These column counts are stored as strings so they can hold fractional values;
        // Float.parseFloat throws NumberFormatException if the resource is not numeric.
        return Float.parseFloat(getResources().getString(R.string.opened_category_horizontal_scroll_small_columns));
    }

    @Override
    public float gamesInGridLayout5() {
        return Float.parseFloat(getResources().getString(R.string.open_category_layout_5));
    }

    @Override
    public int gamesInHorizontalScrollBig() {
        return getResources().getInteger(R.integer.opened_category_horizontal_scroll_big_columns);
    }

    @Override
    public float columnsLayout7Grid1() {
        return Float.parseFloat(getResources().getString(R.string.open_category_layout_7_type_1_columns));
    }

    @Override
    public float columnsLayout7Grid2() {
        return Float.parseFloat(getResources().getString(R.string.open_category_layout_7_type_2_columns));
    }

    /**
     * The sticky sections are cleared together with the adapter so the decoration never refers to
     * sections that are gone. Setting the same adapter again makes the RecyclerView drop its
     * existing item views before the presenter adds new sections.
     */
    @Override
    public void clearVisualState() {
        // clear the sticky sections
        stickySectionDecoration.clearSections();
        // clear the whole adapter
        adapter.clearSections();
        // re-attach adapter to the RecyclerView
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void addCategoriesSectionHorizontalScrollWithGameIcons(List<CategoryRecord> records, CategoriesSection categoriesSectionModel) {
        // The column count comes from resources, while the style is looked up by the section
        // model's id; the section is sticky only when the model says so.
        int columnsNumber = getResources().getInteger(R.integer.sections_horizontal_scroll_with_game_icons_columns);
        Style config = layoutConfig.getConfigStyle(categoriesSectionModel.getId());
        final CategoriesSectionHorizontalScroll section =
                new CategoriesSectionHorizontalScroll(getContext(), records, columnsNumber, config);
        section.setCategoryClickListener(onCategoryClickListener);

        adapter.addSection(section);
        if (categoriesSectionModel.isSticky()) {
            stickySectionDecoration.addSection(section);
        }
    }

    /**
     * Splits the records into a first row and the remaining rows with different widths. Example:
     * spanCount 12, firstRowColumns 2, otherRowsColumns 3, 7 records gives 2 records at 6 spans
     * each, then 5 records at 4 spans each. The slices are subList views over the caller's list.
     */
    @Override
    public void addCategoriesSectionWithGameIcons(List<CategoryRecord> records, CategoriesSection categoriesSectionModel) {
        int firstRowColumns = getResources().getInteger(R.integer.sections_with_game_icons_first_row_columns);
        int otherRowsColumns = getResources().getInteger(R.integer.sections_with_game_icons_other_rows_columns);
        List<CategoryRecord> firstRecords = records.size() > firstRowColumns ? records.subList(0, firstRowColumns) : records;
        Style categoriesMenu = layoutConfig.getConfigStyle(categoriesSectionModel.getId());
        final CategoriesSectionWithGameIcons section = new CategoriesSectionWithGameIcons(getContext(), firstRecords, spanCount / firstRowColumns, categoriesMenu, onCategoryClickListener);

        adapter.addSection(section);
        // Only the first-row section can become sticky; the section for the remaining rows is
        // never registered with the decoration.
        if (categoriesSectionModel.isSticky()) {
            stickySectionDecoration.addSection(section);
        }
        // The second section is created only when there are more records than fit in the first
        // row; with firstRowColumns or fewer records, only one section is added.
        if (records.size() > firstRowColumns) {
            final CategoriesSectionWithGameIcons section2 = new CategoriesSectionWithGameIcons(getContext(), records.subList(firstRowColumns, records.size()), spanCount / otherRowsColumns, categoriesMenu, onCategoryClickListener);
            adapter.addSection(section2);
        }

        // A new-line item is appended after the icon sections, as also happens after the games in
        // addOpenedCategoryFixedColumns.
        adapter.addNewLine(getContext());
    }

    @Override
    public void addCategoriesSectionTable(List<Category> categories,
                                          CategoriesSection categoriesSectionModel) {
        // Unlike most add* methods, this one ignores the model's id and always uses the fixed
        // "categories_menu_layout_1" style; the model only supplies the sticky flag.
        Style categoriesMenu = layoutConfig.getConfigStyle("categories_menu_layout_1");
        final CategoriesTableSection section =
                new CategoriesTableSection(getContext(), categories, onCategoryClickListener,
                        categoriesMenu);
        adapter.addSection(section);
        if (categoriesSectionModel.isSticky()) {
            stickySectionDecoration.addSection(section);
        }
    }

    @Override
    public void addOpenedCategoryHorizontalScrollSmall(Category category, List<LobbyGameInfo> records,
                                                       GameTileType gameTileType, OpenedCategorySection openedCategorySectionModel, boolean showMoreBtn, boolean isIce) {
        // The 3x4-device string replaces the default count, and an ice section then overrides
        // either one with its own string.
        float columnsNumber = Float.parseFloat(getResources().getString(AndroidUtils.is3x4Device(getContext()) ? R.string.opened_category_horizontal_scroll_small_columns_3x4 : R.string.opened_category_horizontal_scroll_small_columns));
        if(isIce) {
            columnsNumber = Float.parseFloat(getResources().getString(R.string.opened_category_horizontal_scroll_small_columns_ice));
        }

        GameItemViewFactory factory = GameItemViewFactory.Provider.get().getFactory(gameTileType);

        Style sectionConfig = layoutConfig.getConfigStyle(openedCategorySectionModel.getId());
        Style tileConfig = layoutConfig.getConfigStyle(openedCategorySectionModel.getTileId());

        final GamesSectionHorizontalScroll section =
                new GamesSectionHorizontalScroll(getContext(), middleLayer, category, records, factory, columnsNumber, sectionConfig, tileConfig);
        section.setMoreClickListener(onMoreClickListener);
        section.setGameClickListener(new GameItemCallbackWithPresenter(presenter));
        section.setMoreButtonVisibility(showMoreBtn ? View.VISIBLE : View.GONE);

        // Only this horizontal variant sets the equilateral flag from resources on the type before
        // handing it to the section.
        IGameItemView.Type iconTileType = gameTileType.getDefaultIconType();
        iconTileType.setEquilateral(getResources().getBoolean(R.bool.gameEquilateralIconTile));
        section.setType(iconTileType);

        adapter.addSection(section);
        if (openedCategorySectionModel.isSticky()) {
            stickySectionDecoration.addSection(section);
        }
    }

    @Override
    public void addOpenedCategoryHorizontalScrollBig(Category category, List<LobbyGameInfo> records,
                                                     GameTileType gameTileType, OpenedCategorySection openedCategorySectionModel, boolean showMoreBtn) {
        // Here the column count is an integer resource, while the other horizontal variants use
        // floats parsed from strings.
        int columnsNumber = getResources().getInteger(R.integer.opened_category_horizontal_scroll_big_columns);
        GameItemViewFactory factory = GameItemViewFactory.Provider.get().getFactory(gameTileType);
        Style sectionConfig = layoutConfig.getConfigStyle(openedCategorySectionModel.getId());
        Style tileConfig = layoutConfig.getConfigStyle(openedCategorySectionModel.getTileId());
        final GamesSectionHorizontalScroll section =
                new GamesSectionHorizontalScroll(getContext(), middleLayer, category, records, factory, columnsNumber, sectionConfig, tileConfig);
        section.setMoreClickListener(onMoreClickListener);
        section.setGameClickListener(new GameItemCallbackWithPresenter(presenter));
        section.setType(gameTileType.getDefaultIconType());
        section.setMoreButtonVisibility(showMoreBtn ? View.VISIBLE : View.GONE);
        adapter.addSection(section);
        if (openedCategorySectionModel.isSticky()) {
            stickySectionDecoration.addSection(section);
        }
    }

    @Override
    public void addOpenedCategoryFixedColumns(Category category, List<LobbyGameInfo> records,
                                              GameTileType gameTileType, OpenedCategorySection openedCategorySectionModel, boolean showMoreBtn) {
        // Integer division drops any remainder. For example, spanCount 12 with 5 columns gives
        // span 2, so 2 spans in each row stay unused.
        int columnsNumber = getResources().getInteger(R.integer.opened_category_fixed_columns_type_columns);
        int spanSize = spanCount / columnsNumber;
        Style sectionConfig = layoutConfig.getConfigStyle(openedCategorySectionModel.getId());
        // Three sections are added in order: the header, the category tile and the games. All
        // three follow the same sticky flag, so a sticky category pins all of them together.
        final CategoryHeaderSectionFixedColumns headerSection =
                new CategoryHeaderSectionFixedColumns(getContext(), category, onCategoryClickListener, sectionConfig);
        headerSection.setMoreButtonVisibility(showMoreBtn ? View.VISIBLE : View.GONE);
        adapter.addSection(headerSection);
        if (openedCategorySectionModel.isSticky()) {
            stickySectionDecoration.addSection(headerSection);
        }
        final CategorySection categorySection =
                new CategorySection(getContext(), category, sectionConfig.getContentStyle("category_tile"), onCategoryClickListener);
        categorySection.setSpanSize(spanSize);
        adapter.addSection(categorySection);
        if (openedCategorySectionModel.isSticky()) {
            stickySectionDecoration.addSection(categorySection);
        }

        Style tileConfig = layoutConfig.getConfigStyle(openedCategorySectionModel.getTileId());
        final GamesSection section =
                new GamesSection(getContext(), middleLayer, records, new GameItemCallbackWithPresenter(presenter), tileConfig, category.getId());
        section.setSpanSize(spanSize);
        section.setType(gameTileType.getDefaultIconType());
        adapter.addSection(section);
        if (openedCategorySectionModel.isSticky()) {
            stickySectionDecoration.addSection(section);
        }

        adapter.addNewLine(getContext());
    }

    @Override
    public void addOpenedCategoryLayout7(Category category, List<LobbyGameInfo> records,
                                         GameTileType gameTileType, OpenedCategorySection openedCategorySectionModel, float columnsNumber) {
        // Layout 7 passes a fixed icon height to the factory, and addOpenedWithBackground uses the
        // same dimension.
        int iconHeight = getResources().getDimensionPixelOffset(R.dimen.game_item_view_icon_height_layout_7);
        GameItemViewFactory factory = GameItemViewFactory.Provider.get().getFactory(gameTileType, iconHeight);
        Style sectionConfig = layoutConfig.getConfigStyle(openedCategorySectionModel.getId());
        Style tileConfig = layoutConfig.getConfigStyle(openedCategorySectionModel.getTileId());
        final GamesSectionHorizontalScroll section =
                new GamesSectionHorizontalScroll(getContext(), middleLayer, category, records, factory, columnsNumber, sectionConfig, tileConfig);
        section.setMoreClickListener(onMoreClickListener);
        section.setGameClickListener(new GameItemCallbackWithPresenter(presenter));
        section.setType(gameTileType.getDefaultIconType());
        section.setLayoutId(R.layout.view_openedcategory_section_horizontal_layout_7);
        // The more button appears only when the records overflow the visible columns. For example,
        // 5 records with 4.5 columns shows it, while 4 records hides it.
        section.setMoreButtonVisibility(records.size() > columnsNumber ? View.VISIBLE : View.GONE);

        adapter.addSection(section);

        if (openedCategorySectionModel.isSticky()) {
            stickySectionDecoration.addSection(section);
        }
    }

    /**
     * No more-button visibility is set here, so the section keeps its own default.
     */
    @Override
    public void addOpenedCategoryHorizontalScroll(Category category, List<LobbyGameInfo> records,
                                                  GameTileType gameTileType, OpenedCategorySection openedCategorySectionModel, float columnsCount) {
        GameItemViewFactory factory = GameItemViewFactory.Provider.get().getFactory(gameTileType);
        Style sectionConfig = layoutConfig.getConfigStyle(openedCategorySectionModel.getId());
        Style tileConfig = layoutConfig.getConfigStyle(openedCategorySectionModel.getTileId());
        final GamesSectionHorizontalScroll section =
                new GamesSectionHorizontalScroll(getContext(), middleLayer, category, records, factory, columnsCount, sectionConfig, tileConfig);
        section.setMoreClickListener(onMoreClickListener);
        section.setGameClickListener(new GameItemCallbackWithPresenter(presenter));
        section.setType(gameTileType.getDefaultIconType());

        adapter.addSection(section);

        if (openedCategorySectionModel.isSticky()) {
            stickySectionDecoration.addSection(section);
        }
    }

    @Override
    public void addOpenedCategoryLayout5(Category category, List<LobbyGameInfo> records,
                                         GameTileType gameTileType, OpenedCategorySection openedCategorySectionModel, float columnsCount) {
        GameItemViewFactory factory = GameItemViewFactory.Provider.get().getFactory(gameTileType);
        Style sectionConfig = layoutConfig.getConfigStyle(openedCategorySectionModel.getId());
        Style tileConfig = layoutConfig.getConfigStyle(openedCategorySectionModel.getTileId());
        final GamesSectionHorizontalScroll section =
                new GamesSectionHorizontalScroll(getContext(), middleLayer, category, records, factory, columnsCount, sectionConfig, tileConfig);
        section.setMoreClickListener(onMoreClickListener);
        section.setGameClickListener(new GameItemCallbackWithPresenter(presenter));
        section.setType(gameTileType.getDefaultIconType());
        // Differs from addOpenedCategoryHorizontalScroll only in the layout resource it sets.
        section.setLayoutId(R.layout.view_openedcategory_section_horizontal_layout_5);

        adapter.addSection(section);

        if (openedCategorySectionModel.isSticky()) {
            stickySectionDecoration.addSection(section);
        }
    }

    @Override
    public void addOpenedWithBackground(Category category, List<LobbyGameInfo> records,
                                        GameTileType gameTileType, OpenedCategorySection openedCategorySectionModel) {
        int iconHeight = getResources().getDimensionPixelOffset(R.dimen.game_item_view_icon_height_layout_7);
        // Always uses the plain small column count, without the 3x4 or ice variants that
        // addOpenedCategoryHorizontalScrollSmall applies.
        float columnsNumber = Float.parseFloat(getResources().getString(R.string.opened_category_horizontal_scroll_small_columns));
        GameItemViewFactory factory = GameItemViewFactory.Provider.get().getFactory(gameTileType, iconHeight);
        Style sectionConfig = layoutConfig.getConfigStyle(openedCategorySectionModel.getId());
        Style tileConfig = layoutConfig.getConfigStyle(openedCategorySectionModel.getTileId());
        final GamesSectionHorizontalScroll section =
                new GamesSectionHorizontalScroll(getContext(), middleLayer, category, records, factory, columnsNumber, sectionConfig, tileConfig);
        section.setLayoutId(R.layout.view_openedcategory_section_horizontal_with_background);

        section.setMoreClickListener(onMoreClickListener);
        section.setGameClickListener(new GameItemCallbackWithPresenter(presenter));
        section.setType(gameTileType.getDefaultIconType());
        section.setMoreButtonVisibility(records.size() > columnsNumber ? View.VISIBLE : View.GONE);
        adapter.addSection(section);

        if (openedCategorySectionModel.isSticky()) {
            stickySectionDecoration.addSection(section);
        }
    }

    /**
     * Nothing happens when the layout has no configure button. The view's state 2 means closed and
     * 1 means open, and onStateChanged maps the new state back to that same boolean.
     */
    @Override
    public void addAppConfigureButton(boolean isClosed) {
        AppConfigureView appConfigureView = (AppConfigureView) findViewById(R.id.app_configure_button);
        if (appConfigureView != null) {
            appConfigureView.setVisibility(View.VISIBLE);
            appConfigureView.setState(isClosed ? 2 : 1);
            appConfigureView.setListener(new AppConfigureView.Listener() {

                @Override
                public void onClick() {
                    presenter.appConfigureButtonClicked();
                }

                @Override
                public void onStateChanged(int newState) {
                    presenter.appConfigureButtonStateChanged(newState == 2);
                }
            });
        }
    }

    /**
     * Only the search section receives onSearchListener, so its queries go straight to the
     * navigator.
     */
    @Override
    public void addSearchSection(Section sectionModel) {
        Style sectionConfig = layoutConfig.getConfigStyle(sectionModel.getId());
        final SearchSection section = new SearchSection(getContext(), onSearchListener, sectionConfig);
        adapter.addSection(section);
        if (sectionModel.isSticky()) {
            stickySectionDecoration.addSection(section);
        }
    }

    @Override
    public void addCategoriesSectionBadgesVertical(List<Category> categories, CategoriesSection categoriesSection) {
        Style sectionConfig = layoutConfig.getConfigStyle(categoriesSection.getId());
        final CategoriesSectionBadgesVertical categoriesSectionBadgesVertical =
                new CategoriesSectionBadgesVertical(getContext(), categories, sectionConfig, onCategoryClickListener);
        adapter.addSection(categoriesSectionBadgesVertical);
        if (categoriesSection.isSticky()) {
            stickySectionDecoration.addSection(categoriesSectionBadgesVertical);
        }
    }

    @Override
    public void addCategoriesSectionBadgesHorizontal(List<Category> categories, CategoriesSection categoriesSection) {
        Style sectionConfig = layoutConfig.getConfigStyle(categoriesSection.getId());
        final CategoriesSectionBadgesHorizontal section =
                new CategoriesSectionBadgesHorizontal(getContext(), categories, sectionConfig, onCategoryClickListener);
        adapter.addSection(section);
        if (categoriesSection.isSticky()) {
            stickySectionDecoration.addSection(section);
        }
    }

    @Override
    public void addCategoriesSectionType5(List<Category> categories, CategoriesSection categoriesSection) {
        Style categoriesMenu = layoutConfig.getConfigStyle("categories_menu_layout_5");
        final CategoriesSectionType5 section =
                new CategoriesSectionType5(getContext(), categories, onCategoryClickListener,
                        categoriesMenu);
        adapter.addSection(section);
        if (categoriesSection.isSticky()) {
            stickySectionDecoration.addSection(section);
        }
    }

    /**
     * Reads the styles from the repository again into a local variable that shadows the field.
     * bannerId serves both as the style key and as a constructor argument. This section is never
     * registered as sticky.
     */
    @Override
    public void addPromotionsSection(String bannerId, String bannerContentId) {
        LobbyStyles layoutConfig = middleLayer.getLobbyRepository().getStyles();
        Style sectionConfig = layoutConfig.getConfigStyle(bannerId);
        BannerSection section =
                new BannerSection(getContext(), bannerId, bannerContentId, middleLayer.getPromotions(), sectionConfig,
                        new BannerViewListener() {
                            @Override
                            public void bannerSelected(PromotionInfo promo) {
                                presenter.promotionBannerClicked(promo);
                            }

                            @Override
                            public void promotionsMoreButtonClicked() {
                                presenter.promotionsMoreButtonClicked();
                            }

                            @Override
                            public void onMoreInfoClicked(String url) {
                                presenter.onMoreInfoClicked(url);
                            }
                        }, getMiddle().getAnalytics());
        adapter.addSection(section);
    }

    /**
     * A missing footer coordinator layout is allowed. With it, the coordinator links the list to
     * the app bar and the decoration gets the extra true flag; without it, only the app bar is
     * passed.
     */
    @Override
    public void addFooter() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        adapter.addSection(new FooterSection(getContext()));

        footerCoordinatorLayout = (FooterCoordinatorLayout) findViewById(R.id.footer_coordinator_layout);
        if (footerCoordinatorLayout != null) {
            footerCoordinatorLayout.setDependantChildView(recyclerView);
            footerCoordinatorLayout.setDependency(appBarLayout);
            recyclerView.addItemDecoration(new FooterItemDecoration(appBarLayout, true));
        } else {
            recyclerView.addItemDecoration(new FooterItemDecoration(appBarLayout));
        }
    }

    @Override
    public void addLineSeparatorSection(Style style) {
        // Each call appends another separator with the given style; the section is never sticky.
        adapter.addSection(new LineSeparatorSection(getContext(), style));
    }

    /**
     * The change notification is posted so it runs after the current layout pass, and the full
     * range lets the animator treat every item. On later showings nothing is posted.
     */
    @Override
    public void animateAppearanceIfNeeded() {
        if (isFirstShown()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            });
        }
    }

    /**
     * The style is read by the fixed "more_apps" key, and both item and progress taps go to the
     * presenter together with the DownloadItem.
     */
    @Override
    public void addMoreAppsSection() {
        adapter.addSection(new MoreAppsSection(
                getContext(),
                middleLayer.getMoreApps(),
                new AppItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AppInfo appInfo, DownloadItem downloadItem) {
                        presenter.onItemClick(appInfo, downloadItem);
                    }

                    @Override
                    public void onProgressClick(DownloadItem downloadItem) {
                        presenter.onProgressClick(downloadItem);
                    }
                },
                middleLayer.getLobbyRepository().getStyles().getConfigStyle("more_apps")));
    }

    /**
     * Uses the fixed "game_tour" style key, and tour taps and info requests are forwarded to the
     * presenter.
     */
    @Override
    public void addGameTour(GameTourModel gameTour) {
        adapter.addSection(new GameTourSection(getContext(), gameTour,
                new GameTourSection.OnItemClickListener() {
                    @Override
                    public void onClick(GameTourModel gameTourModel) {
                        presenter.onGameTourClicked(gameTourModel);
                    }

                    @Override
                    public void showGameTourInfo() {
                        presenter.onShowGameTourInfoClicked();
                    }
                },
                middleLayer.getLobbyRepository().getStyles().getConfigStyle("game_tour")));
    }

    /**
     * Always uses the same tag and alert id for this screen's message dialogs, and passes a null
     * final argument.
     */
    @Override
    public void showMessageDialog(String message) {
        getMiddle().getLobby().getCommonDialogs().showMessageDialog(getActivity(),
                "mainScreenMessage", AlertDialogConstants.ALERT_ID_MAIN_SCREEN_MESSAGE,
                message, null);
    }

    /**
     * This value takes effect only through fragmentCanSuspendDialog, which the base class queries.
     */
    public void setCanSuspendDialog(boolean canSuspendDialog) {
        this.canSuspendDialog = canSuspendDialog;
    }

    @Override
    protected boolean fragmentCanSuspendDialog() {
        return canSuspendDialog;
    }

    /**
     * newInstance uses this builder; the base builder calls createFragment to get the instance it
     * configures.
     */
    public static class Builder extends HeaderFragment.Builder<MainScreenFragment> {

        @Override
        protected MainScreenFragment createFragment() {
            return new MainScreenFragment();
        }

    }

}
