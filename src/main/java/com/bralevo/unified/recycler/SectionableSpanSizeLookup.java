/*
 * Tells a GridLayoutManager how many columns each position spans by asking the sectioned adapter.
 */
package com.bralevo.unified.recycler;

import android.support.v7.widget.GridLayoutManager;

/**
 * Each item takes the grid cells its section gives it.
 */
public class SectionableSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final SectionableRecyclerAdapter adapter;
    private final GridLayoutManager layoutManager;

    public SectionableSpanSizeLookup(SectionableRecyclerAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // The span count is read on every call, so a change to the grid's column count takes
        // effect at once.
        return adapter.getSpanSize(position, layoutManager.getSpanCount());
    }
}
