/*
 * Base for the sub-header holders. Each wraps one inflated header view and receives user-state,
 * style, initial-state and separator calls from SubHeaderView, which finds holders by section id.
 */
package com.bralevo.unified.header.subheader;

import android.view.View;
import android.view.ViewParent;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.model.UserState;

public abstract class HeaderViewHolder {

    /**
     * Ids of content entries inside a section style. Subclasses look these up, or switch on them,
     * to match a style entry to a child view.
     */
    static final String SEPARATOR_ID = "separator";
    static final String LOGIN_BUTTON = "login_button";
    static final String REGISTER_BUTTON = "register_button";
    static final String REGISTER_LABEL = "register_label";
    static final String DEPOSIT_BUTTON = "deposit_button";
    static final String SEARCH_BUTTON = "search_button";
    static final String USERNAME = "username";
    static final String SEARCH_FIELD = "field";
    static final String BALANCE = "balance";
    static final String SHOW_POPUP_BUTTON = "show_popup";
    static final String COIN_ICON = "coin_icon";

    public final View headerView;

    public HeaderViewHolder(View headerView) {
        this.headerView = headerView;
    }

    public abstract void setUserState(ViewParent parent, UserState userState);

    public abstract void setInitialState();

    public abstract void applyStyle(ViewParent parent, Style style);

    public abstract void hideSeparator();

}
