/*
 * A list section of one row: a plain View spanning the parent's width, given the style as its
 * background on each bind.
 */
package com.bralevo.unified.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.recycler.SimpleViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

/**
 * A thin line across the list, in the style's colour.
 */
public class LineSeparatorSection extends SingleRowSection<SimpleViewHolder> {
    private final Style style;

    public LineSeparatorSection(Context context, Style style) {
        super(context);
        this.style = style;
    }

    @Override
    public SimpleViewHolder createViewHolder(ViewGroup parent) {
        View line = new View(parent.getContext());
        // The height is the display density cut to an int, so about one density-independent pixel:
        // density 1.0 gives 1 pixel, 2.0 gives 2, and 2.625 also gives 2.
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) parent.getResources().getDisplayMetrics().density));
        return new SimpleViewHolder(line);
    }

    @Override
    public void bindViewHolder(SimpleViewHolder holder, int position) {
        StyleHelper.applyBackground(holder.itemView, style);
    }
}
