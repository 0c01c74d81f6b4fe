/*
 * Shows category records in one sideways-scrolling row. createViewHolder builds a
 * HorizontalScrollView holding an empty LinearLayout and applies the section background;
 * bindViewHolder fills that row with freshly created tiles. The click listener comes through a
 * setter, not the constructor, and is read at bind time, so it must be set before the row is bound
 * for the tiles to report taps.
 */
package com.bralevo.unified.main.categories.gameicons.horizontalscroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.main.categories.gameicons.CategoryRecord;
import com.bralevo.unified.main.categories.gameicons.CategoryRecordView;
import com.bralevo.unified.recycler.SimpleViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

/**
 * Category tiles with a game icon each in one row that scrolls sideways, the given number of
 * tiles to the screen's width.
 */
public class CategoriesSectionHorizontalScroll extends SingleRowSection<SimpleViewHolder> {
    private final List<CategoryRecord> records;
    private final int columns;
    private final Style style;
    /**
     * Not final and null until setCategoryClickListener runs.
     */
    private OnCategoryClickListener listener;

    public CategoriesSectionHorizontalScroll(Context context, List<CategoryRecord> records, int columns, Style style) {
        super(context);
        this.records = records;
        this.columns = columns;
        this.style = style;
    }

    public void setCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SimpleViewHolder createViewHolder(ViewGroup parent) {
        HorizontalScrollView scroll = new HorizontalScrollView(parent.getContext());
        scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.addView(new LinearLayout(parent.getContext()));
        StyleHelper.applyBackground(scroll, style);
        return new SimpleViewHolder(scroll);
    }

    @Override
    public void bindViewHolder(SimpleViewHolder holder, int position) {
        // The row is the scroll view's only child, added in createViewHolder.
        LinearLayout row = (LinearLayout) ((ViewGroup) holder.itemView).getChildAt(0);
        // Emptied so a rebind does not append a second set of tiles.
        row.removeAllViews();
        // Integer division of the screen width: 1080 px over 3 columns gives 360 px per tile; 5
        // records then make an 1800 px row that scrolls.
        int width = context.getResources().getDisplayMetrics().widthPixels / columns;
        for (CategoryRecord record : records) {
            // A new tile is inflated for every record on every bind; no tiles are reused.
            View tile = CategoryRecordView.create(row.getContext(), row);
            CategoryRecordView.bind(tile, record, style, listener);
            row.addView(tile, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
