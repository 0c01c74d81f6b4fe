/*
 * Models the lobby layout read from JSON: Gson fills three section lists from the "main", "header"
 * and "navigation" keys, and the string constants name the section types and element IDs those
 * entries use. The static resolveSectionClass maps a section's type and ID to the Section subclass
 * to build. It checks the type first, then the ID, and falls back to the plain Section.
 * fixedCategoriesBar decides from the header list whether its first menu section uses
 * categories_menu_layout_3.
 */
package com.bralevo.middle.model.config.lobby;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wrapper for all sections which available in the lobby configuration.
 */
public class LobbyContent {
    public static final String MAIN_SECTION_ID = "main";
    public static final String HEADER_ID = "header";
    public static final String NAVIGATION_ID = "navigation";

    public static final String VIEW_TYPE = "view";
    public static final String NAVIGATION_VIEW_TYPE = "navigation_view";
    public static final String SEPARATOR_TYPE = "separator";
    public static final String SEARCH_USER_HEADER_VIEW_TYPE = "search_user_header_view";
    public static final String SEARCH_HEADER_VIEW = "search_header_view";
    public static final String LOGIN_HEADER_VIEW = "login_header_view";
    public static final String LOGIN_HEADER_VIEW_TYPE_2 = "login_header_view_type_2";

    public static final String SEARCH_ID = "search";
    public static final String PROMOTION_ID_1 = "promotion_1";
    public static final String PROMOTION_ID_2 = "promotion_2";
    public static final String PROMOTION_ID_3 = "promotion_3";
    public static final String PROMOTION_ID_4 = "promotion_4";

    public static final String NAVIGATION_BACK_ID = "navigation_back";
    public static final String NAVIGATION_MENU_ID = "navigation_menu";
    public static final String NAVIGATION_TITLE_ID = "navigation_title";
    public static final String NAVIGATION_LEFT_ID = "left";
    public static final String NAVIGATION_RIGHT_ID = "right";
    public static final String NAVIGATION_CENTER_ID = "center";

    public static final String BUTTON_CATEGORY_LAYOUT_1 = "category_button_layout1";
    public static final String BUTTON_CATEGORY_LAYOUT_3 = "category_button_layout3";

    public static final String MENU_TYPE = "menu";
    public static final String CATEGORIES_MENU_LAYOUT_1 = "categories_menu_layout_1";
    public static final String CATEGORIES_MENU_LAYOUT_2_TYPE_1 = "categories_menu_layout_2_type_1";
    public static final String CATEGORIES_MENU_LAYOUT_2_TYPE_2 = "categories_menu_layout_2_type_2";
    public static final String CATEGORIES_MENU_LAYOUT_3 = "categories_menu_layout_3";
    public static final String CATEGORIES_MENU_LAYOUT_5 = "categories_menu_layout_5";
    public static final String CATEGORIES_MENU_LAYOUT_6 = "categories_menu_layout_6";
    public static final String CATEGORIES_MENU_LAYOUT_7 = "categories_menu_layout_7";
    public static final String CATEGORIES_MENU_BADGES_VERTICAL_SMALL = "categories_menu_badges_vertical_small";
    public static final String CATEGORIES_MENU_BADGES_VERTICAL_BIG = "categories_menu_badges_vertical_big";

    public static final String CATEGORY_GRID_TYPE = "category_grid";
    public static final String CATEGORY_GRID_LAYOUT_1 = "grid_layout_1";
    public static final String CATEGORY_GRID_LAYOUT_2 = "grid_layout_2";
    public static final String CATEGORY_GRID_LAYOUT_3 = "grid_layout_3";
    public static final String CATEGORY_GRID_LAYOUT_3_WITH_RATIO = "grid_layout_3_with_ratio";
    public static final String CATEGORY_GRID_LAYOUT_4 = "grid_layout_4";
    public static final String CATEGORY_GRID_LAYOUT_5 = "grid_layout_5";
    public static final String CATEGORY_GRID_LAYOUT_6 = "grid_layout_6";
    public static final String CATEGORY_GRID_LAYOUT_7_TYPE_1 = "grid_layout_7_type_1";
    public static final String CATEGORY_GRID_LAYOUT_7_TYPE_2 = "grid_layout_7_type_2";
    public static final String CATEGORY_GRID_LAYOUT_7_TYPE_3 = "grid_layout_7_type_3";

    public static final String PROMOTION_TYPE = "promotion_grid";
    public static final String MORE_APPS_SECTION = "more_apps";

    public static final String GAME_TOUR_SECTION_ID = "game_tour";
    public static final String GAME_TOUR_VIEW_TYPE = "game_tour_view";

    public static final String APP_CONFIGURE_BUTTON_ID = "app_configure_button";

    /**
     * Type-based overrides, consulted before the ID lookup: a section whose type is
     * navigation_view resolves to NavigationSection whatever its ID. Both maps are anonymous
     * HashMap subclasses filled in an instance initializer, and this class does not change them
     * afterwards.
     */
    private static Map<String, Class<? extends Section>> typeMappings = new HashMap<String, Class<? extends Section>>() {{
        put(NAVIGATION_VIEW_TYPE, NavigationSection.class);
    }};

    /**
     * ID-based lookup, used when the type has no override. Several IDs share one class: the nine
     * categories menu IDs map to CategoriesSection, the ten grid layouts map to
     * OpenedCategorySection, and the four promotion IDs map to PromotionsSection.
     */
    private static Map<String, Class<? extends Section>> sectionsClasses = new HashMap<String, Class<? extends Section>>() {{
        put(CATEGORIES_MENU_LAYOUT_1, CategoriesSection.class);
        put(CATEGORIES_MENU_LAYOUT_2_TYPE_1, CategoriesSection.class);
        put(CATEGORIES_MENU_LAYOUT_2_TYPE_2, CategoriesSection.class);
        put(CATEGORIES_MENU_LAYOUT_3, CategoriesSection.class);
        put(CATEGORIES_MENU_LAYOUT_5, CategoriesSection.class);
        put(CATEGORIES_MENU_LAYOUT_6, CategoriesSection.class);
        put(CATEGORIES_MENU_LAYOUT_7, CategoriesSection.class);
        put(CATEGORIES_MENU_BADGES_VERTICAL_SMALL, CategoriesSection.class);
        put(CATEGORIES_MENU_BADGES_VERTICAL_BIG, CategoriesSection.class);

        put(CATEGORY_GRID_LAYOUT_1, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_2, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_3, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_3_WITH_RATIO, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_4, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_5, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_6, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_7_TYPE_1, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_7_TYPE_2, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_7_TYPE_3, OpenedCategorySection.class);

        put(PROMOTION_ID_1, PromotionsSection.class);
        put(PROMOTION_ID_2, PromotionsSection.class);
        put(PROMOTION_ID_3, PromotionsSection.class);
        put(PROMOTION_ID_4, PromotionsSection.class);

        put(MORE_APPS_SECTION, MoreAppsSection.class);

        put(GAME_TOUR_SECTION_ID, GameTourSection.class);
    }};

    /**
     * Gson binds these lists by the JSON keys in the annotations; a key absent from the JSON
     * leaves its list null.
     */
    @SerializedName(MAIN_SECTION_ID)
    private List<Section> sections;
    @SerializedName(HEADER_ID)
    private List<Section> header;
    @SerializedName(NAVIGATION_ID)
    private List<NavigationSection> navigation;

    /**
     * Type wins over ID. Example: type "navigation_view" with ID "promotion_1" gives
     * NavigationSection, and type "menu" with ID "grid_layout_2" gives OpenedCategorySection. An
     * ID found in neither map, such as "unknown", gives Section. Both lookups are exact and
     * case-sensitive, unlike the case-insensitive comparisons in fixedCategoriesBar.
     */
    public static Class<? extends Section> resolveSectionClass(@NonNull String sectionType, @NonNull String sectionId) {
        if (typeMappings.containsKey(sectionType)) {
            return typeMappings.get(sectionType);
        }

        Class<? extends Section> sectionClass = sectionsClasses.get(sectionId);
        if (sectionClass == null) {
            sectionClass = Section.class;
        }
        return sectionClass;
    }

    /**
     * These getters return the stored lists themselves, not copies, and return null when the JSON
     * lacked the key.
     */
    public List<Section> getSections() {
        return sections;
    }

    public List<Section> getHeader() {
        return header;
    }

    public List<NavigationSection> getNavigation() {
        return navigation;
    }

    public boolean fixedCategoriesBar() {
        // The header list must be non-null here, since it is iterated directly.
        for (Section section : header) {
            // Only the first header section whose type is "menu" (ignoring case) decides. A header
            // of [view, menu with ID categories_menu_layout_3] yields true. A first menu with ID
            // categories_menu_layout_1 yields false, even if a later menu uses layout 3.
            if (MENU_TYPE.equalsIgnoreCase(section.getType())) {
                return CATEGORIES_MENU_LAYOUT_3.equalsIgnoreCase(section.getId());
            }
        }
        // A header with no menu section, including an empty header, yields false.
        return false;
    }
}
