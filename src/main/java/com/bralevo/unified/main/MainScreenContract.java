/*
 * Declares the home screen's three roles. The view reports layout counts and takes one add call
 * per section; the presenter receives the user's taps on those sections; the navigator covers the
 * screens and outside actions they lead to. Most add methods take the config section they draw,
 * together with its data and any flag or column count their layout needs.
 */
package com.bralevo.unified.main;

import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.CategoriesSection;
import com.bralevo.middle.model.config.lobby.OpenedCategorySection;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.unified.common.GameItemNavigator;
import com.bralevo.unified.common.GameItemPresenter;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.main.categories.gameicons.CategoryRecord;
import com.bralevo.unified.main.openedcategory.gametile.GameTileType;
import com.bralevo.unified.ui.IView;

import java.io.File;
import java.util.List;

/**
 * The home screen: the presenter adds the lobby config's sections to the view in order.
 */
public interface MainScreenContract {

    interface View extends IView {
        void scrollContentUp();

        /**
         * Returns an int, as does the big horizontal scroll's count; the other counts return float
         * and so can be fractional. The float counts match the float column parameters of the
         * layout 7, layout 5 and horizontal-scroll add methods.
         */
        int gamesInFixedColumnsCategory();

        float gamesInHorizontalScrollSmall();

        float gamesInGridLayout5();

        int gamesInHorizontalScrollBig();

        float columnsLayout7Grid1();

        float columnsLayout7Grid2();

        void clearVisualState();

        /**
         * The two game-icon variants take prepared CategoryRecord lists, while the table, badge
         * and type 5 variants take plain Category lists.
         */
        void addCategoriesSectionHorizontalScrollWithGameIcons(List<CategoryRecord> records, CategoriesSection section);

        void addCategoriesSectionWithGameIcons(List<CategoryRecord> records, CategoriesSection section);

        void addCategoriesSectionTable(List<Category> categories, CategoriesSection section);

        void addCategoriesSectionBadgesVertical(List<Category> categories, CategoriesSection section);

        void addCategoriesSectionBadgesHorizontal(List<Category> categories, CategoriesSection section);

        void addCategoriesSectionType5(List<Category> categories, CategoriesSection section);

        /**
         * Only this variant takes isIce. The big scroll and fixed columns take a showMoreBtn flag;
         * layout 7, horizontal scroll and layout 5 take a column count; the background variant
         * takes neither.
         */
        void addOpenedCategoryHorizontalScrollSmall(Category category, List<LobbyGameInfo> records, GameTileType gameTileType,
                                                    OpenedCategorySection section, boolean showMoreBtn, boolean isIce);

        void addOpenedCategoryHorizontalScrollBig(Category category, List<LobbyGameInfo> records, GameTileType gameTileType,
                                                  OpenedCategorySection section, boolean showMoreBtn);

        void addOpenedCategoryFixedColumns(Category category, List<LobbyGameInfo> records, GameTileType gameTileType,
                                           OpenedCategorySection section, boolean showMoreBtn);

        void addOpenedCategoryLayout7(Category category, List<LobbyGameInfo> records, GameTileType gameTileType,
                                      OpenedCategorySection section, float columnsNumber);

        void addOpenedCategoryHorizontalScroll(Category category, List<LobbyGameInfo> records, GameTileType gameTileType,
                                               OpenedCategorySection section, float columnsCount);

        void addOpenedCategoryLayout5(Category category, List<LobbyGameInfo> records, GameTileType gameTileType,
                                      OpenedCategorySection section, float columnsCount);

        void addOpenedWithBackground(Category category, List<LobbyGameInfo> records, GameTileType gameTileType,
                                     OpenedCategorySection section);

        /**
         * Takes the button's starting closed flag; the presenter's appConfigureButtonStateChanged
         * takes the same flag.
         */
        void addAppConfigureButton(boolean isClosed);

        void addSearchSection(Section section);

        /**
         * Takes identifiers only, not the promotions themselves.
         */
        void addPromotionsSection(String bannerId, String bannerContentId);

        void addFooter();

        void addLineSeparatorSection(Style style);

        void animateAppearanceIfNeeded();

        void addMoreAppsSection();

        void addGameTour(GameTourModel gameTour);

        void showMessageDialog(String message);
    }

    /**
     * Game tile taps come from GameItemPresenter and header actions from HeaderContract.Presenter,
     * so only the callbacks of the home screen's own sections are declared here.
     */
    interface Presenter extends HeaderContract.Presenter, GameItemPresenter {
        void categoryClicked(Category category);

        /**
         * Takes the same category and game list as the navigator's showCategory.
         */
        void onMoreClicked(Category category, List<LobbyGameInfo> gameInfos);

        void promotionBannerClicked(PromotionInfo promotion);

        void promotionsMoreButtonClicked();

        void onMoreInfoClicked(String url);

        void appConfigureButtonClicked();

        void appConfigureButtonStateChanged(boolean isClosed);

        void onItemClick(AppInfo appInfo, DownloadItem downloadItem);

        void onProgressClick(DownloadItem downloadItem);

        /**
         * The tour model it receives is the type that the navigator's startGameTour and the view's
         * addGameTour take.
         */
        void onGameTourClicked(GameTourModel gameTour);

        void onShowGameTourInfoClicked();
    }

    interface Navigator extends GameItemNavigator {
        void showCategory(Category category, List<LobbyGameInfo> games);

        void showPromotions();

        /** The promotion's own page. */
        void showPromotion(PromotionInfo promotion);

        void openUrl(String url);

        void openApp(String packageName);

        /** Hands the downloaded package file to Android's package installer. */
        void installApp(File packageFile);

        void startGameTour(GameTourModel gameTour);
    }
}
