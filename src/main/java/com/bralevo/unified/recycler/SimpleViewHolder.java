package com.bralevo.unified.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A holder for a section that binds its view itself.
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
