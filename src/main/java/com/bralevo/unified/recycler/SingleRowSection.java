/*
 * Base for sections that always report exactly one item to the adapter, whatever their subclasses
 * bind.
 */
package com.bralevo.unified.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * A section of one full-width item.
 */
public abstract class SingleRowSection<VH extends RecyclerView.ViewHolder> extends RecyclerSection<VH> {

    protected SingleRowSection(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
