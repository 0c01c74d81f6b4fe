/*
 * A single-row section showing one category's name as a centred TextView tile, styled with the
 * section's background and label style, that reports the category to the listener when tapped. Its
 * span size can be set after construction; until it is set to a positive value, the tile takes the
 * full row.
 */
package com.bralevo.unified.main.openedcategory.fixedcolumns;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.recycler.SimpleViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

/**
 * The tile of a fixed-columns category before its games: the category's name; a tap opens it.
 */
public class CategorySection extends SingleRowSection<SimpleViewHolder> {
    private final Category category;
    private final Style style;
    private final OnCategoryClickListener listener;
    /**
     * Zero by default, which getSpanSize treats as the full row.
     */
    private int spanSize;

    public CategorySection(Context context, Category category, Style style, OnCategoryClickListener listener) {
        super(context);
        this.category = category;
        this.style = style;
        this.listener = listener;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position, int spanCount) {
        // With 4 spans, a spanSize of 0 (or anything not positive) gives 4, the whole row; a
        // spanSize of 1 gives a single cell beside the games.
        return spanSize > 0 ? spanSize : spanCount;
    }

    @Override
    public SimpleViewHolder createViewHolder(ViewGroup parent) {
        TextView tile = new TextView(parent.getContext());
        // The tile fills the cell it is given in both directions, so the centred name sits in the
        // middle of that cell.
        tile.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tile.setGravity(Gravity.CENTER);
        return new SimpleViewHolder(tile);
    }

    @Override
    public void bindViewHolder(SimpleViewHolder holder, int position) {
        TextView tile = (TextView) holder.itemView;
        tile.setText(category.getName());
        StyleHelper.applyBackground(tile, style);
        StyleHelper.applyLabelStyle(tile, style);
        // No null check here, so the listener given at construction must be non-null.
        tile.setOnClickListener(v -> listener.onCategoryClicked(category));
    }
}
