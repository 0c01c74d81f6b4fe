/*
 * Adds nothing to CategoriesRowSection's scrolling button row; the constructor takes the listener
 * before the style and passes them to the parent in the parent's order.
 */
package com.bralevo.unified.main.categories.type5;

import android.content.Context;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.main.categories.CategoriesRowSection;

import java.util.List;

/**
 * The categories menu of layout 5: a scrolling row of buttons.
 */
public class CategoriesSectionType5 extends CategoriesRowSection {
    public CategoriesSectionType5(Context context, List<Category> categories, OnCategoryClickListener listener, Style style) {
        super(context, categories, style, listener);
    }
}
