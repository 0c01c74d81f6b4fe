/*
 * Builds a vertical header strip from a fixed set of pre-inflated header holders and shows the
 * ones a lobby section list asks for. The constructors inflate four holders once and key them by
 * section id. applyConfig then appends the matching holders' views in section order and styles
 * them. initHeader wires the holders to the user service and the settings, so user state and the
 * balance flag are pushed to them as they change. The broadcast setters forward each call to every
 * holder of the right kind, whether or not it is on screen. setUserState only reaches holders
 * named by the stored sections, so the immediate push in initHeader reaches none if applyConfig
 * has not run yet.
 */
package com.bralevo.unified.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.settings.Settings;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.commons.model.filter.Filter;
import com.bralevo.unified.header.subheader.HeaderViewHolder;
import com.bralevo.unified.header.subheader.LoginHeaderViewHolder;
import com.bralevo.unified.header.subheader.SearchHeaderViewHolder;
import com.bralevo.unified.header.subheader.SearchUserHeaderViewHolder;
import com.bralevo.unified.header.subheader.UserStateView;
import com.bralevo.unified.main.OnSearchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class SubHeaderView extends LinearLayout {

    /**
     * Read by the search holder's text callback and by the search-user icon click at the moment
     * they fire, so a listener set after inflation still receives events. When it is null, both
     * callbacks do nothing.
     */
    private OnSearchListener searchListener;
    /**
     * Sections from the last applyConfig. The list starts empty, so setUserState called before
     * applyConfig walks nothing rather than failing.
     */
    private List<Section> sections = new ArrayList<>();
    /**
     * Holders keyed by the section id that selects them, filled once in inflate. Because it is a
     * HashMap, the broadcast loops visit holders in no fixed order.
     */
    private Map<String, HeaderViewHolder> views = new HashMap<>();

    /**
     * Kept so onDetachedFromWindow can unsubscribe. It stays null until initHeader runs.
     */
    private Subscription userStateSubscription;
    private Subscription settingsChangeSubscription;

    public SubHeaderView(Context context) {
        super(context);
        inflate();
    }

    public SubHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    public SubHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate();
    }

    /**
     * Shared by all three constructors. The base layout is inflated into this view, but each
     * holder layout is inflated with attachToRoot false, so no holder is on screen until
     * applyConfig adds it.
     */
    private void inflate() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        setOrientation(LinearLayout.VERTICAL);
        inflater.inflate(R.layout.subheader_view_layout, this);

        // These keys are the section ids that applyConfig and setUserState look up. A section
        // whose id is not one of these four is skipped.
        views.put("login_header_view", inflateLayout1(inflater));
        views.put("search_header_view", inflateLayout6(inflater));
        views.put("login_header_view_type_2", inflateLoginLayoutType2(inflater));
        views.put("search_user_header_view", inflateSearchUserLayout(inflater));

    }

    private HeaderViewHolder inflateLayout1(LayoutInflater inflater) {
        View loginView = inflater.inflate(R.layout.sub_header_layout_1, this, false);
        return new LoginHeaderViewHolder(loginView);
    }

    private HeaderViewHolder inflateLoginLayoutType2(LayoutInflater inflater) {
        View loginViewType2 = inflater.inflate(R.layout.sub_header_layout_login_2, this, false);
        return new LoginHeaderViewHolder(loginViewType2);
    }

    private HeaderViewHolder inflateLayout6(LayoutInflater inflater) {
        View headerLayout6 = inflater.inflate(R.layout.sub_header_layot_6, this, false);
        return new SearchHeaderViewHolder(headerLayout6, new OnSearchListener() {
            @Override
            public void onSearch(String searchText) {
                if (searchListener != null) {
                    searchListener.onSearch(searchText);
                }
            }
        });
    }

    private HeaderViewHolder inflateSearchUserLayout(@NonNull LayoutInflater inflater) {
        View headerSearchUserView = inflater.inflate(R.layout.sub_header_layout_search_user, this, false);
        // A tap on the search icon calls onSearch with null instead of text.
        return new SearchUserHeaderViewHolder(headerSearchUserView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener != null) {
                    searchListener.onSearch(null);
                }
            }
        });
    }

    public void setSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Reaches every holder that implements UserStateView, including holders whose sections are not
     * shown. LoginHeaderViewHolder and SearchUserHeaderViewHolder both qualify. The broadcast
     * methods below follow the same pattern.
     */
    public void setLoginButtonListener(OnClickListener listener) {
        for (HeaderViewHolder viewHolder : views.values()) {
            if (viewHolder instanceof UserStateView) {
                ((UserStateView) viewHolder).setLoginButtonListener(listener);
            }
        }
    }

    public void setJoinNowButtonListener(OnClickListener listener) {
        for (HeaderViewHolder viewHolder : views.values()) {
            if (viewHolder instanceof UserStateView) {
                ((UserStateView) viewHolder).setJoinNowButtonListener(listener);
            }
        }
    }

    public void setDepositButtonListener(OnClickListener listener) {
        for (HeaderViewHolder viewHolder : views.values()) {
            if (viewHolder instanceof UserStateView) {
                ((UserStateView) viewHolder).setDepositButtonListener(listener);
            }
        }
    }

    /**
     * On LoginHeaderViewHolder this also marks the holder as expandable, so later user states that
     * carry split balances reveal its popup button container.
     */
    public void setShowBalancePopupListener(OnClickListener listener) {
        for (HeaderViewHolder viewHolder : views.values()) {
            if (viewHolder instanceof UserStateView) {
                ((UserStateView) viewHolder).setShowBalancePopupListener(listener);
            }
        }
    }

    public void hideBalancePopupButtons() {
        for (HeaderViewHolder viewHolder : views.values()) {
            if (viewHolder instanceof UserStateView) {
                ((UserStateView) viewHolder).hideBalancePopupButtons();
            }
        }
    }

    public void makeInvisibleBalancePopupButtons() {
        for (HeaderViewHolder viewHolder : views.values()) {
            if (viewHolder instanceof UserStateView) {
                ((UserStateView) viewHolder).makeInvisibleBalancePopupButtons();
            }
        }
    }

    public void hideDepositButton() {
        for (HeaderViewHolder viewHolder : views.values()) {
            if (viewHolder instanceof UserStateView) {
                ((UserStateView) viewHolder).hideDepositButton();
            }
        }
    }

    public void switchToCloseBalancePopupButton() {
        for (HeaderViewHolder viewHolder : views.values()) {
            if (viewHolder instanceof UserStateView) {
                ((UserStateView) viewHolder).switchToCloseBalancePopupButton();
            }
        }
    }

    public void switchToShowBalancePopupButton() {
        for (HeaderViewHolder viewHolder : views.values()) {
            if (viewHolder instanceof UserStateView) {
                ((UserStateView) viewHolder).switchToShowBalancePopupButton();
            }
        }
    }

    public void showBalancePopupButtons() {
        for (HeaderViewHolder viewHolder : views.values()) {
            if (viewHolder instanceof UserStateView) {
                ((UserStateView) viewHolder).showBalancePopupButtons();
            }
        }
    }

    /**
     * Goes to every holder, not only UserStateView ones, because hideSeparator is declared on the
     * base class.
     */
    public void hideSeparator() {
        for (HeaderViewHolder viewHolder : views.values()) {
            viewHolder.hideSeparator();
        }
    }

    /**
     * Only SearchUserHeaderViewHolder takes this call. Its items appear only if applyStyle has
     * already seen their style entries, so passing true before applyConfig shows nothing.
     */
    public void setSearchUserLoggedOutButtonsEnabled(boolean isEnabled) {
        for (HeaderViewHolder viewHolder : views.values()) {
            if (viewHolder instanceof SearchUserHeaderViewHolder) {
                ((SearchUserHeaderViewHolder) viewHolder).setLoggedOutEnabled(isEnabled);
            }
        }
    }

    /**
     * Hides the icon through the holder's public field; after this, isSearchButtonShown returns
     * false.
     */
    public void hideSearchButton() {
        for (HeaderViewHolder viewHolder : views.values()) {
            if (viewHolder instanceof SearchUserHeaderViewHolder) {
                ((SearchUserHeaderViewHolder) viewHolder).searchImageView.setVisibility(GONE);
            }
        }
    }

    /**
     * Pushes the current user state at once and then follows the user-state observable. The
     * balance flag is handled the same way: an immediate read, then an observer.
     */
    public void initHeader(final MiddleLayer middleLayer) {
        setUserState(middleLayer.getUserService().getUserState());
        userStateSubscription = middleLayer.getUserService().getUserStateObservable().subscribe(new Action1<UserState>() {
            @Override
            public void call(UserState userState) {
                setUserState(userState);
            }
        });
        final Settings settings = middleLayer.getSettings();
        // True hides the balance text and shows the coin icon instead (see
        // LoginHeaderViewHolder.setShowBalance). Both this first read and the observer below
        // default to false.
        boolean hideBalanceInLobby = settings.getCustomBool("HideBalanceInLobby", false);
        setShowBalance(hideBalanceInLobby);
        // Watches only this key. On each change it rereads the setting by the name the observable
        // emits, using the same false default.
        settingsChangeSubscription = settings.observeChanges("HideBalanceInLobby").subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                boolean hideBalanceInLobby = settings.getCustomBool(s, false);
                setShowBalance(hideBalanceInLobby);
            }
        });

        // Runs after the state pushes above, so LoginHeaderViewHolder derives its container
        // visibility last, from the show-popup button's current visibility.
        for (HeaderViewHolder viewHolder : views.values()) {
            viewHolder.setInitialState();
        }
    }

    /**
     * Stores the sections and appends each matching holder's view in list order. Each view is
     * styled with the LobbyStyles entry of the same id. For example, sections [search_header_view,
     * login_header_view] place the search header above the login header. A view that is already a
     * child is moved to the end rather than added twice.
     */
    public void applyConfig(List<Section> content, LobbyStyles layoutConfig) {
        sections = content;
        for (Section section : sections) {
            HeaderViewHolder viewHolder = views.get(section.getId());

            if (viewHolder != null) {
                addHeaderView(viewHolder.headerView);
                // The parent passed here is this view's own parent, which LoginHeaderViewHolder
                // checks for AppBarLayout, not the holder view's parent.
                viewHolder.applyStyle(getParent(), layoutConfig.getConfigStyle(section.getId()));
            }
        }

    }

    /** The sections applyConfig was given. */
    public List<Section> getSections() {
        return sections;
    }

    /**
     * Only SearchUserHeaderViewHolder instances are checked. Each check overwrites result, so the
     * answer comes from the last such holder visited.
     */
    public boolean isSearchButtonShown() {
        boolean result = false;
        for (HeaderViewHolder viewHolder : views.values()) {
            if (viewHolder instanceof SearchUserHeaderViewHolder) {
                SearchUserHeaderViewHolder searchViewHolder = (SearchUserHeaderViewHolder) viewHolder;
                // True needs the header view attached, the header view VISIBLE and the search icon
                // VISIBLE. A holder never added by applyConfig is not attached, so it reports
                // false.
                if (ViewCompat.isAttachedToWindow(viewHolder.headerView) && (viewHolder.headerView.getVisibility() == VISIBLE) && searchViewHolder.searchImageView.getVisibility() == VISIBLE) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null checks cover a detach that happens before initHeader has run.
        if (userStateSubscription != null) userStateSubscription.unsubscribe();
        if (settingsChangeSubscription != null) settingsChangeSubscription.unsubscribe();
    }

    /**
     * Walks the stored sections rather than all holders, so only configured headers receive user
     * state. A section's filter, when present, sets its header VISIBLE or GONE; without a filter,
     * visibility is left as it is. The holder still receives the state even when it has just been
     * hidden.
     */
    private void setUserState(final UserState userState) {
        for (Section section : sections) {
            HeaderViewHolder viewHolder = views.get(section.getId());
            if (viewHolder != null) {
                Filter filter = section.getFilter();
                if (filter != null) {
                    viewHolder.headerView.setVisibility(isVisible(userState, filter.getAllowedUserState()) ? VISIBLE : GONE);
                }
                viewHolder.setUserState(getParent(), userState);
            }
        }
    }

    private void setShowBalance(boolean hideBalanceInLobby) {
        for (HeaderViewHolder viewHolder : views.values()) {
            if (viewHolder instanceof UserStateView) {
                ((UserStateView) viewHolder).setShowBalance(hideBalanceInLobby);
            }
        }

    }

    /**
     * A View may have only one parent, and addView throws IllegalStateException for a child that
     * already has one. Removing the view first lets a repeated applyConfig reuse the same holder
     * views.
     */
    private void addHeaderView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }

    /**
     * A null allowed state means no restriction and returns true. Example: for a logged-in user
     * without a deposit, loggedOut gives false, loggedIn gives true and loggedInWithDeposit gives
     * false. Any constant not listed here keeps the default true.
     */
    private boolean isVisible(UserState userState, com.bralevo.unified.commons.model.filter.Visibility allowedState) {
        boolean visible = true;
        if (allowedState != null) {
            switch (allowedState) {
                case loggedOut:
                    visible = !userState.isLoggedIn;
                    break;
                case loggedIn:
                    visible = userState.isLoggedIn;
                    break;
                case loggedInWithDeposit:
                    visible = userState.isLoggedIn && userState.withDeposit;
                    break;
            }
        }
        return visible;
    }

}
