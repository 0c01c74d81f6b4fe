/*
 * A sub-header row holding a search field and a separator. Pressing search on the keyboard, or
 * Enter, passes the field's current text to the listener given at construction. It ignores user
 * state and initial-state calls and styles only the background, the field and the separator.
 */
package com.bralevo.unified.header.subheader;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.main.OnSearchListener;
import com.bralevo.unified.utils.StyleHelper;

/**
 * The sub-header row with a search field: the search key hands its text to the listener.
 */
public class SearchHeaderViewHolder extends HeaderViewHolder {
    private final EditText field;
    private final View separator;

    public SearchHeaderViewHolder(View headerView, final OnSearchListener listener) {
        super(headerView);
        field = headerView.findViewById(R.id.search_field);
        separator = headerView.findViewById(R.id.separator);
        field.setOnEditorActionListener((view, actionId, event) -> {
            // The event can be null, as for a keyboard action, so it is checked before its key
            // code is read.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                listener.onSearch(field.getText().toString());
                // Returning true consumes the action; any other action falls through to the
                // default handling.
                return true;
            }
            return false;
        });
    }

    @Override
    public void setUserState(ViewParent parent, UserState userState) {
    }

    @Override
    public void setInitialState() {
    }

    @Override
    public void applyStyle(ViewParent parent, Style style) {
        StyleHelper.applyBackground(headerView, style);
        // A null style still reaches applyBackground, but the field and separator are styled only
        // when there is a style.
        if (style != null) {
            StyleHelper.applyTextFieldStyle(field, style.getContentStyle(SEARCH_FIELD));
            StyleHelper.applyViewStyle(separator, style.getContentStyle(SEPARATOR_ID));
        }
    }

    @Override
    public void hideSeparator() {
        // The separator view may be absent from the layout, so it is checked first.
        if (separator != null) {
            separator.setVisibility(View.GONE);
        }
    }
}
