/*
 * Fixes CategoriesButtonsSection at two columns, so each button cell spans half the grid, for
 * example 6 of 12 spans. The constructor takes the listener before the style and swaps them back
 * for the parent.
 */
package com.bralevo.unified.main.categories.table;

import android.content.Context;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.main.categories.CategoriesButtonsSection;

import java.util.List;

/**
 * The category buttons as a table of two columns.
 */
public class CategoriesTableSection extends CategoriesButtonsSection {
    public CategoriesTableSection(Context context, List<Category> categories, OnCategoryClickListener listener, Style style) {
        super(context, categories, style, listener, 2);
    }
}
