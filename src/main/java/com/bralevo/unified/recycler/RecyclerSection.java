package com.bralevo.unified.recycler;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * One section of a SectionableRecyclerAdapter: a run of items that share a view holder type. By
 * default each item fills a whole row.
 */
public abstract class RecyclerSection<VH extends RecyclerView.ViewHolder> {
    protected final Context context;
    protected final LayoutInflater inflater;

    protected RecyclerSection(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract int getItemCount();

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(VH holder, int position);

    public int getSpanSize(int position, int spanCount) {
        return spanCount;
    }

    /** State to keep while the adapter outlives its views (e.g. a scroll position); null for none. */
    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state) {
    }
}
