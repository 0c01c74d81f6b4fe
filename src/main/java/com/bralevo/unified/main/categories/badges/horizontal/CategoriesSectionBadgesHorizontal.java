/*
 * Adds nothing to CategoriesRowSection's scrolling button row; the constructor passes the
 * categories, style and listener straight through.
 */
package com.bralevo.unified.main.categories.badges.horizontal;

import android.content.Context;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.main.categories.CategoriesRowSection;

import java.util.List;

/**
 * The category buttons side by side in a scrolling row.
 */
public class CategoriesSectionBadgesHorizontal extends CategoriesRowSection {
    public CategoriesSectionBadgesHorizontal(Context context, List<Category> categories, Style style, OnCategoryClickListener listener) {
        super(context, categories, style, listener);
    }
}
