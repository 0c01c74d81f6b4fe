package com.bralevo.unified.recycler;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter made of sections in order. Each section has its own view type. The
 * adapter outlives its views: saveInstanceState keeps the sections' states, and sections added
 * again at the same places get them back.
 */
public class SectionableRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<RecyclerSection> sections = new ArrayList<>();
    private final InvisibleItemLayouter itemLayouter;
    private Bundle restoredState;

    /**
     * @param itemLayouter may be null: items then show at once
     * @param state        what saveInstanceState gave, or null
     */
    public SectionableRecyclerAdapter(InvisibleItemLayouter itemLayouter, Parcelable state) {
        this.itemLayouter = itemLayouter;
        this.restoredState = (Bundle) state;
    }

    public void addSection(RecyclerSection section) {
        String key = String.valueOf(sections.size());
        if (restoredState != null && restoredState.containsKey(key)) {
            section.restoreState(restoredState.getParcelable(key));
        }
        sections.add(section);
        notifyDataSetChanged();
    }

    /** Ends the current row, so the next section starts on a new one. */
    public void addNewLine(Context context) {
        addSection(new SingleRowSection<RecyclerView.ViewHolder>(context) {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View line = new View(parent.getContext());
                line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                return new RecyclerView.ViewHolder(line) {
                };
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        });
    }

    public void clearSections() {
        sections.clear();
        restoredState = null;
        notifyDataSetChanged();
    }

    public List<RecyclerSection> getSections() {
        return sections;
    }

    public Parcelable saveInstanceState() {
        Bundle state = new Bundle();
        for (int i = 0; i < sections.size(); i++) {
            Parcelable sectionState = sections.get(i).saveState();
            if (sectionState != null) {
                state.putParcelable(String.valueOf(i), sectionState);
            }
        }
        return state;
    }

    /** The section at an adapter position. */
    public RecyclerSection getSection(int position) {
        for (RecyclerSection section : sections) {
            if (position < section.getItemCount()) {
                return section;
            }
            position -= section.getItemCount();
        }
        throw new IndexOutOfBoundsException();
    }

    /** The adapter position of a section's first item, or -1 if it is not in this adapter. */
    public int getSectionStart(RecyclerSection section) {
        int start = 0;
        for (RecyclerSection each : sections) {
            if (each == section) {
                return start;
            }
            start += each.getItemCount();
        }
        return -1;
    }

    public int getSpanSize(int position, int spanCount) {
        RecyclerSection section = getSection(position);
        return section.getSpanSize(position - getSectionStart(section), spanCount);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerSection section : sections) {
            count += section.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return sections.indexOf(getSection(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return sections.get(viewType).createViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerSection section = getSection(position);
        section.bindViewHolder(holder, position - getSectionStart(section));
        if (itemLayouter != null) {
            itemLayouter.layout(holder.itemView);
        }
    }
}
