/*
 * Lays out CategoryRecords as grid cells, each a game-item layout that CategoryRecordView inflates
 * and fills. The span size given at construction, set through ArraySection's setSpanSize, decides
 * how many grid cells each tile takes. Every bind receives the same style and listener.
 */
package com.bralevo.unified.main.categories.gameicons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;

import java.util.List;

/**
 * Category tiles with a game icon each, every tile spanning the given grid cells.
 */
public class CategoriesSectionWithGameIcons extends ArraySection<CategoryRecord, CategoriesSectionWithGameIcons.ViewHolder> {
    private final Style style;
    private final OnCategoryClickListener listener;

    public CategoriesSectionWithGameIcons(Context context, List<CategoryRecord> records, int spanSize, Style style, OnCategoryClickListener listener) {
        super(context);
        this.style = style;
        this.listener = listener;
        setData(records);
        setSpanSize(spanSize);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(CategoryRecordView.create(parent.getContext(), parent));
    }

    class ViewHolder extends ViewHolderWithData<CategoryRecord> {
        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindItem(CategoryRecord item, int position) {
            // bind overwrites the name, icon and click handler, so a recycled tile keeps nothing
            // from its earlier record.
            CategoryRecordView.bind(itemView, item, style, listener);
        }
    }
}
