/*
 * Turns the lobby config's visible sections into calls on the view, and rebuilds the whole home
 * list when either the visible sections or the games repository's category list changes. onResume
 * subscribes to config changes and runs the content filter over the lobby sections for each one;
 * onPause ends that subscription. The last shown sections and categories are kept across the
 * pause, so a resume that brings nothing new skips the rebuild. A rebuild clears the view, works
 * out once which categories have visible games, then walks the sections in config order and hands
 * each to a view method chosen by its type or id. The remaining methods pass taps on to the
 * navigator, the settings or the download manager.
 */
package com.bralevo.unified.main;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.CategoriesSection;
import com.bralevo.middle.model.config.lobby.GameTourSection;
import com.bralevo.middle.model.config.lobby.LobbyContent;
import com.bralevo.middle.model.config.lobby.MoreAppsSection;
import com.bralevo.middle.model.config.lobby.OpenedCategorySection;
import com.bralevo.middle.model.config.lobby.PromotionsSection;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.unified.common.BasePresenterWithGameItem;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.categories.gameicons.CategoryRecord;
import com.bralevo.unified.main.openedcategory.gametile.GameTileType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Builds the home screen from the lobby config's "main" sections that the user may see, again
 * whenever the user's state changes what may be seen and when the config changes. Every
 * opened-category section shows each category that has games for the user.
 */
public class MainScreenPresenter extends BasePresenterWithGameItem<MainScreenContract.View, MainScreenContract.Navigator>
        implements MainScreenContract.Presenter {
    /**
     * Settings key for whether the app-configure button is closed; appConfigureButtonStateChanged
     * writes it and showSections reads it when the button is added.
     */
    private static final String APP_CONFIGURE_CLOSED = "app_configure_closed";
    private Subscription sectionsSubscription;
    /**
     * The last sections and category list shown, both null until the first rebuild; they outlive
     * onPause, so an unchanged resume does not rebuild.
     */
    private List<Section> shownSections;
    private List<Category> shownCategories;

    public MainScreenPresenter(MainScreenContract.View view, MainScreenContract.Navigator navigator, MiddleLayer middleLayer) {
        super(view, navigator, middleLayer, "Home");
    }

    /**
     * startWith(null) runs the filter as soon as the subscription is made, without waiting for a
     * config change. switchMap drops the previous config's filter stream when a new config
     * arrives, so only the latest config's sections reach the subscriber.
     */
    @Override
    public void onResume() {
        // A config loaded since (also while paused) brings new categories and games, shown again.
        sectionsSubscription = middleLayer.getConfigChangedObservable().startWith((Void) null).switchMap(changed ->
                middleLayer.getContentFilter().filter(middleLayer.getLobbyRepository().getContent().getSections())).subscribe(visible -> {
            // The first emission always rebuilds, because a list never equals null. Categories are
            // compared by reference: a new list object from the repository forces a rebuild even
            // when the sections are equal, while the same list object counts as unchanged.
            if (!visible.equals(shownSections) || middleLayer.getGamesRepository().getCategories() != shownCategories) {
                shownSections = visible;
                shownCategories = middleLayer.getGamesRepository().getCategories();
                showSections(visible);
            }
        });
    }

    @Override
    public void onPause() {
        // Null when onPause runs without an earlier onResume; each later onResume stores a new
        // subscription here.
        if (sectionsSubscription != null) {
            sectionsSubscription.unsubscribe();
        }
    }

    private void showSections(List<Section> sections) {
        // Every rebuild adds all sections anew, so the view's state is cleared before the first
        // add.
        view.clearVisualState();
        // Computed once per rebuild and shared by every categories and opened-category section, so
        // all of them show the same categories; the LinkedHashMap keeps the repository's order.
        Map<Category, List<LobbyGameInfo>> categories = visibleCategories();
        List<Category> categoryList = new ArrayList<>(categories.keySet());
        // The order of the if-chain matters: the instanceof checks come first, then the separator
        // type, then the search and app-configure ids. A section that matches none of them adds
        // nothing.
        for (Section section : sections) {
            // Ids are compared as strings against LobbyContent's constants, both here and in the
            // layout switches below.
            String id = String.valueOf(section.getId());
            if (section instanceof CategoriesSection) {
                addCategories((CategoriesSection) section, id, categoryList, categories);
            } else if (section instanceof OpenedCategorySection) {
                // One opened-category section is repeated for each entry: with three categories
                // that have games, it adds three blocks, each in this section's layout.
                for (Map.Entry<Category, List<LobbyGameInfo>> category : categories.entrySet()) {
                    addOpenedCategory((OpenedCategorySection) section, id, category.getKey(), category.getValue());
                }
            } else if (section instanceof PromotionsSection) {
                // The section id is passed as both arguments.
                view.addPromotionsSection(id, id);
            } else if (section instanceof MoreAppsSection) {
                view.addMoreAppsSection();
            } else if (section instanceof GameTourSection) {
                view.addGameTour(((GameTourSection) section).getTour());
            } else if (LobbyContent.SEPARATOR_TYPE.equals(section.getType())) {
                view.addLineSeparatorSection(middleLayer.getLobbyRepository().getStyles().getConfigStyle(id));
            } else if (LobbyContent.SEARCH_ID.equals(id)) {
                view.addSearchSection(section);
            } else if (LobbyContent.APP_CONFIGURE_BUTTON_ID.equals(id)) {
                // Shown in the state last stored by appConfigureButtonStateChanged, or open
                // (false) when nothing has been stored.
                view.addAppConfigureButton(middleLayer.getSettings().getCustomBool(APP_CONFIGURE_CLOSED, false));
            }
        }
        // The footer always follows every config section.
        view.addFooter();
        view.animateAppearanceIfNeeded();
    }

    /** The config's categories, each with the games the user may see; categories without any are left out. */
    private Map<Category, List<LobbyGameInfo>> visibleCategories() {
        Map<Category, List<LobbyGameInfo>> result = new LinkedHashMap<>();
        for (Category category : middleLayer.getGamesRepository().getCategories()) {
            // toBlocking().first() waits on the calling thread for the filter's first result, so a
            // rebuild makes one filter pass per category.
            List<LobbyGameInfo> games = middleLayer.getContentFilter()
                    .filter(middleLayer.getGameLayer().getLobbyGames(category)).toBlocking().first();
            // Dropping categories with no games is what lets records() take get(0) without a size
            // check.
            if (!games.isEmpty()) {
                result.put(category, games);
            }
        }
        return result;
    }

    private void addCategories(CategoriesSection section, String id, List<Category> categoryList,
                               Map<Category, List<LobbyGameInfo>> categories) {
        // Layouts 6 and 7 need one game per category for its icon, so they get records; the other
        // layouts take the bare category list.
        switch (id) {
            case LobbyContent.CATEGORIES_MENU_LAYOUT_1:
                view.addCategoriesSectionTable(categoryList, section);
                break;
            case LobbyContent.CATEGORIES_MENU_LAYOUT_5:
                view.addCategoriesSectionType5(categoryList, section);
                break;
            case LobbyContent.CATEGORIES_MENU_LAYOUT_6:
                view.addCategoriesSectionWithGameIcons(records(categories), section);
                break;
            case LobbyContent.CATEGORIES_MENU_LAYOUT_7:
                view.addCategoriesSectionHorizontalScrollWithGameIcons(records(categories), section);
                break;
            case LobbyContent.CATEGORIES_MENU_LAYOUT_2_TYPE_1:
            case LobbyContent.CATEGORIES_MENU_BADGES_VERTICAL_SMALL:
            case LobbyContent.CATEGORIES_MENU_BADGES_VERTICAL_BIG:
                view.addCategoriesSectionBadgesVertical(categoryList, section);
                break;
            // Any id not listed, unknown ones included, falls back to horizontal badges.
            default:
                view.addCategoriesSectionBadgesHorizontal(categoryList, section);
                break;
        }
    }

    private static List<CategoryRecord> records(Map<Category, List<LobbyGameInfo>> categories) {
        List<CategoryRecord> records = new ArrayList<>();
        for (Map.Entry<Category, List<LobbyGameInfo>> category : categories.entrySet()) {
            // The category's first visible game supplies the tile's icon; visibleCategories keeps
            // only non-empty lists.
            records.add(new CategoryRecord(category.getKey(), category.getValue().get(0)));
        }
        return records;
    }

    private void addOpenedCategory(OpenedCategorySection section, String id, Category category, List<LobbyGameInfo> games) {
        switch (id) {
            case LobbyContent.CATEGORY_GRID_LAYOUT_1:
                // The first boolean is true when the category has more games than the small row
                // shows (10 games with room for 6 gives true); the second is always false here.
                view.addOpenedCategoryHorizontalScrollSmall(category, games, GameTileType.GameTile1, section,
                        games.size() > view.gamesInHorizontalScrollSmall(), false);
                break;
            case LobbyContent.CATEGORY_GRID_LAYOUT_2:
                view.addOpenedCategoryHorizontalScrollBig(category, games, GameTileType.GameTile2, section,
                        games.size() > view.gamesInHorizontalScrollBig());
                break;
            case LobbyContent.CATEGORY_GRID_LAYOUT_4:
                // Only one row of games is passed on. With 3 columns and 7 games, the view gets
                // games 0 to 2 and true; with 2 games it gets both and false. subList is a view on
                // games, not a copy.
                int columns = view.gamesInFixedColumnsCategory();
                view.addOpenedCategoryFixedColumns(category, games.subList(0, Math.min(columns, games.size())),
                        GameTileType.GameTile4, section, games.size() > columns);
                break;
            case LobbyContent.CATEGORY_GRID_LAYOUT_5:
                view.addOpenedCategoryLayout5(category, games, GameTileType.GameTile5, section, view.gamesInGridLayout5());
                break;
            case LobbyContent.CATEGORY_GRID_LAYOUT_6:
                view.addOpenedWithBackground(category, games, GameTileType.GameTile6, section);
                break;
            case LobbyContent.CATEGORY_GRID_LAYOUT_7_TYPE_1:
                // Types 1 and 3 both take their column count from columnsLayout7Grid1; only type 2
                // uses columnsLayout7Grid2.
                view.addOpenedCategoryLayout7(category, games, GameTileType.GameTile7_1, section, view.columnsLayout7Grid1());
                break;
            case LobbyContent.CATEGORY_GRID_LAYOUT_7_TYPE_2:
                view.addOpenedCategoryLayout7(category, games, GameTileType.GameTile7_2, section, view.columnsLayout7Grid2());
                break;
            case LobbyContent.CATEGORY_GRID_LAYOUT_7_TYPE_3:
                view.addOpenedCategoryLayout7(category, games, GameTileType.GameTile7_3, section, view.columnsLayout7Grid1());
                break;
            // Any other id gets GameTile3 and the small horizontal row's game count.
            default:
                view.addOpenedCategoryHorizontalScroll(category, games, GameTileType.GameTile3, section, view.gamesInHorizontalScrollSmall());
                break;
        }
    }

    @Override
    public void headerClicked() {
        view.scrollContentUp();
    }

    @Override
    public void categoryClicked(Category category) {
        // Passes null games, unlike onMoreClicked, which hands over the section's games.
        navigator.showCategory(category, null);
    }

    @Override
    public void onMoreClicked(Category category, List<LobbyGameInfo> gameInfos) {
        navigator.showCategory(category, gameInfos);
    }

    @Override
    public void promotionBannerClicked(PromotionInfo promotion) {
        navigator.showPromotion(promotion);
    }

    @Override
    public void promotionsMoreButtonClicked() {
        navigator.showPromotions();
    }

    @Override
    public void onMoreInfoClicked(String url) {
        navigator.openUrl(url);
    }

    @Override
    public void appConfigureButtonClicked() {
        navigator.showMenu();
    }

    @Override
    public void appConfigureButtonStateChanged(boolean isClosed) {
        // Stored under the key showSections reads, so the next rebuild draws the button closed or
        // open as the user left it.
        middleLayer.getSettings().setCustomValue(APP_CONFIGURE_CLOSED, isClosed);
    }

    /** An installed app is opened; a downloaded one's package goes to the installer; another one's download starts. */
    @Override
    public void onItemClick(AppInfo appInfo, DownloadItem downloadItem) {
        // The checks run in order. An installed app opens even if a downloaded package exists;
        // otherwise a Downloaded item goes to the installer; every other state, Downloading
        // included, calls startDownload.
        if (appInfo.isInstalled()) {
            navigator.openApp(appInfo.getPackageName());
        } else if (downloadItem.getState() == DownloadItem.State.Downloaded) {
            navigator.installApp(downloadItem.getFile());
        } else {
            DownloadManager.get().startDownload(downloadItem);
        }
    }

    @Override
    public void onProgressClick(DownloadItem downloadItem) {
        // A progress tap toggles: a running download is paused, and any other state calls
        // startDownload.
        if (downloadItem.getState() == DownloadItem.State.Downloading) {
            DownloadManager.get().pauseDownload(downloadItem);
        } else {
            DownloadManager.get().startDownload(downloadItem);
        }
    }

    @Override
    public void onGameTourClicked(GameTourModel gameTour) {
        navigator.startGameTour(gameTour);
    }

    @Override
    public void onShowGameTourInfoClicked() {
        // Opens the same promotions screen as promotionsMoreButtonClicked.
        navigator.showPromotions();
    }
}
