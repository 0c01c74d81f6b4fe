/*
 * Shows categories as grid cells, each holding one styled button made by CategoryButtons.button.
 * The column count, fixed at construction, sets each cell's span; the table subclass uses two
 * columns and the vertical badges use one. Binding replaces the cell's content, so a recycled
 * frame shows only its new category.
 */
package com.bralevo.unified.main.categories;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;

import java.util.List;

/**
 * One category button per item, in as many columns as given.
 */
public class CategoriesButtonsSection extends ArraySection<Category, CategoriesButtonsSection.ViewHolder> {
    private final Style style;
    private final OnCategoryClickListener listener;
    private final int columns;

    public CategoriesButtonsSection(Context context, List<Category> categories, Style style, OnCategoryClickListener listener, int columns) {
        super(context);
        this.style = style;
        this.listener = listener;
        this.columns = columns;
        setData(categories);
    }

    @Override
    public int getSpanSize(int position, int spanCount) {
        // Integer division: with 12 spans, 2 columns give 6 per cell and 5 columns give 2, leaving
        // 2 spans of the row unused.
        return spanCount / columns;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        // The frame fills the cell's width, so the MATCH_PARENT button inside it does too.
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(frame);
    }

    class ViewHolder extends ViewHolderWithData<Category> {
        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindItem(Category item, int position) {
            ViewGroup frame = (ViewGroup) itemView;
            // A recycled frame still holds the previous category's button, so it is emptied before
            // a new button is added.
            frame.removeAllViews();
            frame.addView(CategoryButtons.button(frame.getContext(), item, style, listener),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
