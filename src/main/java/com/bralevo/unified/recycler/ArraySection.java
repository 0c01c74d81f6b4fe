package com.bralevo.unified.recycler;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of one item per element of a list.
 */
public abstract class ArraySection<T, VH extends ViewHolderWithData<T>> extends RecyclerSection<VH> {
    private List<T> data = new ArrayList<>();
    private int spanSize;

    protected ArraySection(Context context) {
        super(context);
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    /** Grid cells each item takes; 0 (the default) fills the row. */
    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void bindViewHolder(VH holder, int position) {
        holder.bindItem(data.get(position), position);
    }

    @Override
    public int getSpanSize(int position, int spanCount) {
        return spanSize > 0 ? spanSize : spanCount;
    }
}
