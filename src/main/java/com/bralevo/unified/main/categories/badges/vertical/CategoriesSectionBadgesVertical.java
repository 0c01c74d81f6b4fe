/*
 * Fixes CategoriesButtonsSection at one column, so each button cell spans the whole grid width and
 * the buttons stack one under another.
 */
package com.bralevo.unified.main.categories.badges.vertical;

import android.content.Context;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.main.categories.CategoriesButtonsSection;

import java.util.List;

/**
 * The category buttons one under another.
 */
public class CategoriesSectionBadgesVertical extends CategoriesButtonsSection {
    public CategoriesSectionBadgesVertical(Context context, List<Category> categories, Style style, OnCategoryClickListener listener) {
        super(context, categories, style, listener, 1);
    }
}
