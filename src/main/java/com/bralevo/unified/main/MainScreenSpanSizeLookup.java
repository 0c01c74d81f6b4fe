package com.bralevo.unified.main;

import android.support.v7.widget.GridLayoutManager;

import com.bralevo.unified.recycler.SectionableRecyclerAdapter;

/**
 * Each item takes the grid cells its section gives it.
 */
public class MainScreenSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final SectionableRecyclerAdapter adapter;
    private final GridLayoutManager layoutManager;

    public MainScreenSpanSizeLookup(SectionableRecyclerAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.getSpanSize(position, layoutManager.getSpanCount());
    }
}
