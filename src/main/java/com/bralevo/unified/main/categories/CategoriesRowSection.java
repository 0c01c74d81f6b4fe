/*
 * A single-row section whose one view is a sideways-scrolling row of category buttons, built by
 * CategoryButtons.row from the list given at construction. The row is built only in
 * createViewHolder.
 */
package com.bralevo.unified.main.categories;

import android.content.Context;
import android.view.ViewGroup;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.recycler.SimpleViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;

import java.util.List;

/**
 * The category buttons in one row that scrolls sideways.
 */
public class CategoriesRowSection extends SingleRowSection<SimpleViewHolder> {
    private final List<Category> categories;
    private final Style style;
    private final OnCategoryClickListener listener;

    public CategoriesRowSection(Context context, List<Category> categories, Style style, OnCategoryClickListener listener) {
        super(context);
        this.categories = categories;
        this.style = style;
        this.listener = listener;
    }

    @Override
    public SimpleViewHolder createViewHolder(ViewGroup parent) {
        return new SimpleViewHolder(CategoryButtons.row(parent.getContext(), categories, style, listener));
    }

    /**
     * Empty because createViewHolder already builds every button; a rebind does not rebuild the
     * row, so it shows the list as it stood when the holder was made.
     */
    @Override
    public void bindViewHolder(SimpleViewHolder holder, int position) {
    }
}
