/*
 * Passes the home screen's adapter and grid layout manager straight to SectionableSpanSizeLookup,
 * with no behaviour of its own.
 */
package com.bralevo.unified.main;

import android.support.v7.widget.GridLayoutManager;

import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.recycler.SectionableSpanSizeLookup;

/**
 * The home screen's name for the sections' span lookup.
 */
public class MainScreenSpanSizeLookup extends SectionableSpanSizeLookup {

    public MainScreenSpanSizeLookup(SectionableRecyclerAdapter adapter, GridLayoutManager layoutManager) {
        super(adapter, layoutManager);
    }
}
