/*
 * Lets several layouters act on one item, each applied in the order it was added.
 */
package com.bralevo.unified.recycler;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays each item out through every layouter added, in order.
 */
public class CompositeItemLayouter extends InvisibleItemLayouter {
    private final List<InvisibleItemLayouter> layouters = new ArrayList<>();

    public void add(InvisibleItemLayouter layouter) {
        layouters.add(layouter);
    }

    /**
     * The composite's own enabled flag is not consulted. Each child applies its own flag, and
     * since each sets alpha, the last layouter's choice is what remains.
     */
    @Override
    void layout(View itemView) {
        for (InvisibleItemLayouter layouter : layouters) {
            layouter.layout(itemView);
        }
    }
}
