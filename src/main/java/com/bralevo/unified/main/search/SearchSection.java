/*
 * Wraps a single text field as an adapter row; pressing the keyboard's search action passes the
 * field's current text to the listener.
 */
package com.bralevo.unified.main.search;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.main.OnSearchListener;
import com.bralevo.unified.recycler.SimpleViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

/**
 * A search field; the keyboard's search key searches for its text.
 */
public class SearchSection extends SingleRowSection<SimpleViewHolder> {
    private final OnSearchListener listener;
    private final Style style;

    public SearchSection(Context context, OnSearchListener listener, Style style) {
        super(context);
        this.listener = listener;
        this.style = style;
    }

    @Override
    public SimpleViewHolder createViewHolder(ViewGroup parent) {
        final EditText field = (EditText) inflater.inflate(R.layout.view_search_section, parent, false);
        // Wired once per created field, not per bind, and it reads the text at the moment the key
        // is pressed, which may be empty.
        field.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                listener.onSearch(field.getText().toString());
                // True consumes only the search action; other actions return false so the
                // keyboard's default handling still runs.
                return true;
            }
            return false;
        });
        return new SimpleViewHolder(field);
    }

    @Override
    public void bindViewHolder(SimpleViewHolder holder, int position) {
        // With no style, the field keeps its layout's look; otherwise only the "field" content
        // style is applied.
        if (style != null) {
            StyleHelper.applyTextFieldStyle((EditText) holder.itemView, style.getContentStyle("field"));
        }
    }
}
