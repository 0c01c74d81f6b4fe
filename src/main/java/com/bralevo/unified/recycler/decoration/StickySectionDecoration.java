/*
 * On each draw pass, compares every registered section's start with the first visible adapter
 * position. A section whose start lies above that position gets a copy of its first item, built
 * and bound once and added to the sticky container, and that copy is shown. The copy is hidden
 * again when the section's start returns into view. Copies are cached per section; saveState and
 * clearSections discard them and empty the container, so the next draw rebuilds any copy still
 * needed.
 */
package com.bralevo.unified.recycler.decoration;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralevo.unified.recycler.RecyclerSection;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pins a copy of a sticky section in the sticky container while the section itself has scrolled
 * above the top of the list.
 */
public class StickySectionDecoration extends RecyclerView.ItemDecoration {
    private final SectionableRecyclerAdapter adapter;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout stickyContainer;
    private final List<RecyclerSection> sections = new ArrayList<>();
    /**
     * The LinkedHashMap keeps the copies in the order they were added, which is also their order
     * in the container.
     */
    private final Map<RecyclerSection, View> pinned = new LinkedHashMap<>();

    public StickySectionDecoration(SectionableRecyclerAdapter adapter, LinearLayoutManager layoutManager, LinearLayout stickyContainer) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.stickyContainer = stickyContainer;
    }

    public void addSection(RecyclerSection section) {
        sections.add(section);
    }

    public void clearSections() {
        sections.clear();
        saveState();
    }

    /** Drops the pinned copies; they are built again from the sections when needed. */
    public void saveState() {
        pinned.clear();
        stickyContainer.removeAllViews();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int first = layoutManager.findFirstVisibleItemPosition();
        for (RecyclerSection section : sections) {
            int start = adapter.getSectionStart(section);
            // A negative start, or NO_POSITION when nothing is laid out, counts as not above, so
            // an existing copy is hidden. Example: start 3 with first 5 is above; start 5 with
            // first 5 is not.
            boolean above = start >= 0 && first != RecyclerView.NO_POSITION && start < first;
            View copy = pinned.get(section);
            if (above && copy == null) {
                RecyclerView.ViewHolder holder = section.createViewHolder(stickyContainer);
                section.bindViewHolder(holder, 0);
                copy = holder.itemView;
                copy.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                stickyContainer.addView(copy);
                pinned.put(section, copy);
            }
            if (copy != null) {
                copy.setVisibility(above ? View.VISIBLE : View.GONE);
            }
        }
    }
}
