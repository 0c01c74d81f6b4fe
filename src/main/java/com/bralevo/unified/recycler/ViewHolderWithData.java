package com.bralevo.unified.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder that binds one item of an ArraySection.
 */
public abstract class ViewHolderWithData<T> extends RecyclerView.ViewHolder {

    public ViewHolderWithData(View itemView) {
        super(itemView);
    }

    protected abstract void bindItem(T item, int position);
}
