package com.bralevo.unified.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * Fades in the items that InvisibleItemLayouter laid out invisible, when they are changed. The
 * first fade switches the layouter off, so items laid out later show at once.
 */
public class UnifiedItemAnimator extends DefaultItemAnimator {
    private static final long APPEARANCE_DURATION = 300;
    private final InvisibleItemLayouter itemLayouter;

    public UnifiedItemAnimator(InvisibleItemLayouter itemLayouter) {
        this.itemLayouter = itemLayouter;
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        return viewHolder.itemView.getAlpha() == 0f || super.canReuseUpdatedViewHolder(viewHolder);
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, final RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        if (oldHolder != newHolder || newHolder.itemView.getAlpha() != 0f) {
            return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
        }
        itemLayouter.setEnabled(false);
        dispatchChangeStarting(newHolder, true);
        newHolder.itemView.animate().alpha(1f).setDuration(APPEARANCE_DURATION)
                .withEndAction(() -> dispatchChangeFinished(newHolder, true));
        return false;
    }
}
