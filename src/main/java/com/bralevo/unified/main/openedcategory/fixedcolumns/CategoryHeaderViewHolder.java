/*
 * A plain RecyclerView holder for a category header. Its bind sets the title text and wires the
 * more control to report the category to the listener, which must therefore be non-null; the
 * position argument is unused.
 */
package com.bralevo.unified.main.openedcategory.fixedcolumns;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralevo.middle.model.Category;
import com.bralevo.unified.R;
import com.bralevo.unified.main.OnCategoryClickListener;

/**
 * The header row of a fixed-columns category: its name and "more", which opens the category.
 */
public class CategoryHeaderViewHolder extends RecyclerView.ViewHolder {
    private final OnCategoryClickListener listener;

    public CategoryHeaderViewHolder(View itemView, OnCategoryClickListener listener) {
        super(itemView);
        this.listener = listener;
    }

    public void bind(final Category category, int position) {
        ((TextView) itemView.findViewById(R.id.category_title)).setText(category.getName());
        // The click handler is replaced on each bind, so a recycled header reports its current
        // category.
        itemView.findViewById(R.id.more).setOnClickListener(v -> listener.onCategoryClicked(category));
    }
}
