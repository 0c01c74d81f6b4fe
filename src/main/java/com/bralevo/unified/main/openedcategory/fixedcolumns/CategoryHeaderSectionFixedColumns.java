/*
 * A single-row recycler section that renders one category header with an optional "more" button.
 * The button's visibility is read when the holder is created, so setMoreButtonVisibility must be
 * called before then. Binding removes the top margin when the style asks for a height without a
 * title, then hands the category and position to the holder.
 */
package com.bralevo.unified.main.openedcategory.fixedcolumns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

public class CategoryHeaderSectionFixedColumns extends SingleRowSection<CategoryHeaderViewHolder> {
    private final Category category;
    private final OnCategoryClickListener listener;
    private final Style style;
    /**
     * Defaults to 0, which equals View.VISIBLE, so the button shows unless it is set otherwise.
     */
    private int moreButtonVisibility;

    public CategoryHeaderSectionFixedColumns(Context context, Category category, OnCategoryClickListener listener, Style style) {
        super(context);
        this.category = category;
        this.listener = listener;
        this.style = style;
    }

    public void setMoreButtonVisibility(int moreButtonVisibility) {
        this.moreButtonVisibility = moreButtonVisibility;
    }

    @Override
    public CategoryHeaderViewHolder createViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_category_header_layout4, parent, false);
        View moreButton = view.findViewById(R.id.more);
        // Applied only at creation; a later setMoreButtonVisibility call does not change a holder
        // that already exists.
        moreButton.setVisibility(moreButtonVisibility);
        StyleHelper.applyButtonStyle(moreButton, style.getContentStyle("more"));

        return new CategoryHeaderViewHolder(view, listener);
    }

    @Override
    public void bindViewHolder(CategoryHeaderViewHolder holder, int position) {
        // Assumes the item's layout params are MarginLayoutParams; properties can be null, and in
        // that case the margin is left alone.
        if (style.getProperties() != null && style.getProperties().isHeightWithoutTitle()) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin = 0;
        }
        holder.bind(category, position);
    }
}
