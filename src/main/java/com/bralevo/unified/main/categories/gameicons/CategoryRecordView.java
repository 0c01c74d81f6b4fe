/*
 * Static helpers for a category tile built from the shared game-item layout. create inflates it
 * without attaching it, so the caller's layout params decide its size; bind puts the category name
 * in the label, the record's game image in the icon and sets the click handler.
 */
package com.bralevo.unified.main.categories.gameicons;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.utils.StyleHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A category tile: its game's icon over the category's name; a tap opens the category.
 */
public final class CategoryRecordView {

    private CategoryRecordView() {
    }

    public static View create(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_game_item, parent, false);
    }

    public static void bind(View view, final CategoryRecord record, Style style, final OnCategoryClickListener listener) {
        ((TextView) view.findViewById(R.id.game_name)).setText(record.category.getName());
        // The section style is applied to the name label only; the icon is left as the layout
        // defines it.
        StyleHelper.applyLabelStyle(view.findViewById(R.id.game_name), style);
        ((SimpleDraweeView) view.findViewById(R.id.game_icon)).setImageURI(Uri.parse(record.game.getImageUrl()));
        view.setOnClickListener(v -> {
            // With a null listener the tile still takes taps but reports nothing. The listener is
            // captured at bind time, so setting one later reaches a tile only on its next bind.
            if (listener != null) {
                listener.onCategoryClicked(record.category);
            }
        });
    }
}
