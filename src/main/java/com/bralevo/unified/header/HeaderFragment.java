/*
 * Base fragment that sets up a screen's top header and sub header from lobby configuration and
 * sends their button taps to the presenter. When the extended balance feature is on, it also opens
 * a balance popup from either header. The nested Builder writes boolean flags into the argument
 * Bundle, onCreate reads them back, and onViewCreated uses them to add header modes and hide views
 * or buttons. Subclasses pick their style by overriding getConfigType; when it returns null, the
 * lobby's default navigation and header sections are used. onActivityCreated finds a Callback that
 * onResume and onPause then use to highlight menu items.
 */
package com.bralevo.unified.header;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyContent;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.NavigationSection;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.balance.BalancePopup;
import com.bralevo.unified.balance.OverlayViewAdapter;
import com.bralevo.unified.commons.AndroidUtils;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.main.OnSearchListener;
import com.bralevo.unified.ui.BaseFragment;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;
import java.util.Set;

/**
 * Subclasses give the screen its identity by overriding getConfigType, getAction and
 * getExitAction, and are created through a Builder subclass that supplies createFragment.
 */
public abstract class HeaderFragment<P extends HeaderContract.Presenter, N extends HeaderContract.Navigator> extends BaseFragment<P, N> {

    /**
     * Each key is written by Builder.build and read in onCreate, so renaming one side alone
     * silently turns that flag off.
     */
    private static final String WITH_BACK = "withBack";
    private static final String WITH_MENU = "withMenu";
    private static final String NO_LOGIN_BUTTON = "noLoginButton";
    private static final String NO_DEPOSIT_BUTTON = "noDepositButton";
    private static final String NO_HEADER = "noHeader";
    private static final String NO_SUB_HEADER = "noSubHeader";
    private static final String NO_SEARCH = "noSearch";
    private static final String NO_TITLE = "noTitle";
    /**
     * All flags stay false unless onCreate finds arguments, so a fragment created without the
     * Builder shows every header part.
     */
    private boolean withBack;
    private boolean withMenu;
    private boolean noLoginButton;
    private boolean noDepositButton;

    protected HeaderView headerView;
    protected SubHeaderView subHeaderView;
    /**
     * When true it hides the sub header as well as the header.
     */
    protected boolean noHeader;
    private boolean noSubHeader;
    private boolean noSearch;
    private boolean noTitle;
    /**
     * Read from the feature config in onViewCreated; it decides whether popup listeners are
     * installed or the sub header's popup buttons are hidden.
     */
    private boolean isExtendedBalanceEnabled = false;

    /**
     * Stays null when neither the activity nor the parent fragment implements Callback, which is
     * why every use checks for null.
     */
    private Callback callback;
    /**
     * Rebuilt on each onViewCreated and shared by the header listener, the sub header listener and
     * the popup's own deposit and menu listeners.
     */
    private BalancePopup balancePopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every flag keeps its false default.
        if (getArguments() != null) {
            withBack = getArguments().getBoolean(WITH_BACK, false);
            withMenu = getArguments().getBoolean(WITH_MENU, false);
            noHeader = getArguments().getBoolean(NO_HEADER, false);
            noSubHeader = getArguments().getBoolean(NO_SUB_HEADER, false);
            noLoginButton = getArguments().getBoolean(NO_LOGIN_BUTTON, false);
            noDepositButton = getArguments().getBoolean(NO_DEPOSIT_BUTTON, false);
            noSearch = getArguments().getBoolean(NO_SEARCH, false);
            noTitle = getArguments().getBoolean(NO_TITLE, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MiddleLayer middle = getMiddle();
        // savedInstanceState is null only on first creation, so a recreated view does not report
        // the screen as opened again. With the default null screen name nothing is reported.
        if (savedInstanceState == null) {
            final String screenName = getScreenName();
            if (!TextUtils.isEmpty(screenName)) {
                middle.getStatistics().onScreenOpened(screenName);
            }
        }

        headerView = view.findViewById(R.id.header_view);
        subHeaderView = view.findViewById(R.id.sub_header_view);
        balancePopup = new BalancePopup(middle);

        LobbyContent lobbyContent = middle.getLobbyRepository().getContent();
        LobbyStyles layoutConfig = middle.getLobbyRepository().getStyles();
        LobbyCommonStyles commonStyles = middle.getLobbyRepository().getCommonStyles();
        isExtendedBalanceEnabled = middle.getLobbyRepository().getFeatureConfig().isExtendedBalanceEnabled();

        // A null config type leaves configStyle null, which makes both the navigation and the sub
        // header fall back to the lobby content.
        String configType = getConfigType();
        Style configStyle = null;
        if (configType != null) {
            configStyle = commonStyles.getConfigStyle(configType);
        }

        // The listener touches the sub header, so it is only added when both views exist in the
        // layout.
        if (headerView != null && subHeaderView != null) {
            headerView.addListener(new HeaderView.Listener() {
                @Override
                public void onModeSetChanged(@NonNull Set<Integer> modeSet) {
                    // the title mode and mode 128 decide whether the sub header's logged-out buttons are enabled
                    subHeaderView.setSearchUserLoggedOutButtonsEnabled(modeSet.contains(HeaderView.MODE_TITLE)
                            || !modeSet.contains(128));
                }
            });
        }

        if (headerView != null) {
            List<NavigationSection> navigationSectionList = null;
            if (configStyle != null) {
                navigationSectionList = configStyle.getNavigationSectionList();
            }
            // Covers both a missing config style and a style that has no navigation list; for
            // example, when getConfigType returns null, lobbyContent.getNavigation() is used.
            if (navigationSectionList == null) {
                navigationSectionList = lobbyContent.getNavigation();
            }
            headerView.applyConfig(getMiddle(), navigationSectionList, layoutConfig, commonStyles);

            headerView.initHeader(middle);
            // With arguments from Builder.build at most one of withBack and withMenu is true, so
            // at most one of these two modes is added.
            if (withBack) {
                headerView.addMode(HeaderView.MODE_BACK);
            }
            if (withMenu) {
                headerView.addMode(HeaderView.MODE_MENU);
            }
            headerView.setBackButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackButtonClicked();
                }
            });
            headerView.setMenuButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuButtonClicked();
                }
            });
            headerView.setLoginButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLoginButtonClicked();
                }
            });

            headerView.setRegisterButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onJoinNowButtonClicked();
                }
            });
            headerView.setDepositButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDepositClicked();
                }
            });
            // Fires for taps on the header's own area and is routed through onHeaderClicked, which
            // subclasses can override.
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHeaderClicked();
                }
            });
            headerView.setSearchButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.showSearch();
                }
            });
            // On each tap a fresh HeaderView gets the current header's modes, so the overlay copy
            // shows the same back or menu state. The popup also receives noDepositButton so it
            // honours the same flag.
            if (isExtendedBalanceEnabled) {
                headerView.setShowBalancePopupListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HeaderView popupHeaderView = new HeaderView(getContext());
                        headerView.copyModes(popupHeaderView);
                        OverlayViewAdapter.NavigationAdapter headerAdapter = new OverlayViewAdapter.NavigationAdapter(headerView,
                                                                                                                      popupHeaderView,
                                                                                                                      findViewById(R.id.balance_popup_dimmed_view));
                        balancePopup.show(headerAdapter, noDepositButton);
                    }
                });
            }
            // The flags are applied after all listeners are set, so a hidden header is still fully
            // configured.
            if (noHeader) {
                headerView.setVisibility(View.GONE);
            }
            if (noLoginButton) {
                headerView.hideLoginButton();
            }
            if (noDepositButton) {
                headerView.hideDepositButton();
            }
            if (noSearch) {
                headerView.hideSearchButton();
            }
            if (noTitle) {
                headerView.hideTitle();
            }
        }
        if (subHeaderView != null) {
            List<Section> subHeaderContent = null;
            if (configStyle != null) {
                subHeaderContent = configStyle.getHeaderSectionList();
            }
            if (subHeaderContent == null) {
                subHeaderContent = lobbyContent.getHeader();
            }
            subHeaderView.applyConfig(subHeaderContent, layoutConfig);

            subHeaderView.initHeader(middle);
            subHeaderView.setLoginButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLoginButtonClicked();
                }
            });
            subHeaderView.setJoinNowButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onJoinNowButtonClicked();
                }
            });
            subHeaderView.setDepositButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDepositClicked();
                }
            });
            subHeaderView.setSearchListener(new OnSearchListener() {
                @Override
                public void onSearch(String searchText) {
                    onSearchQueryEntered(searchText);
                }
            });
            if (isExtendedBalanceEnabled) {
                subHeaderView.setShowBalancePopupListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is shown only when the user has split balances, and only then
                        // are the buttons changed.
                        if (!getMiddle().getUserService().getUserState().splitBalances.isEmpty()) {
                            // Tablets swap the button for a close button, while phones hide the
                            // popup buttons; the dismiss listener below reverses whichever change
                            // was made, using the same tablet test.
                            if (AndroidUtils.isTablet(subHeaderView.getContext())) {
                                subHeaderView.switchToCloseBalancePopupButton();
                            } else {
                                subHeaderView.makeInvisibleBalancePopupButtons();
                            }
                            // A new SubHeaderView is built on every tap and handed with the real
                            // sub header and the dimmed view to the adapter the popup displays.
                            SubHeaderView popupSubHeaderView = new SubHeaderView(getContext());
                            OverlayViewAdapter.SubHeaderAdapter adapter = new OverlayViewAdapter.SubHeaderAdapter(subHeaderView,
                                                                                                                  popupSubHeaderView,
                                                                                                                  findViewById(R.id.balance_popup_dimmed_view));
                            balancePopup.show(adapter, noDepositButton);
                            balancePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    if (AndroidUtils.isTablet(subHeaderView.getContext())) {
                                        subHeaderView.switchToShowBalancePopupButton();
                                    } else {
                                        subHeaderView.showBalancePopupButtons();
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // Without the extended balance feature the sub header's popup buttons are hidden;
                // the top header has no matching else branch and simply gets no popup listener.
                subHeaderView.hideBalancePopupButtons();
            }
            // noHeader hides both views, while noSubHeader hides only this one.
            if (noHeader || noSubHeader) {
                subHeaderView.setVisibility(View.GONE);
            }
            if (noDepositButton) {
                subHeaderView.hideDepositButton();
            }
            if (noSearch) {
                subHeaderView.hideSearchButton();
            }
            if (isStickySubHeader()) {
                // The helper is written fully qualified because the imported AndroidUtils is a
                // different class. The same flags are cleared on the sub header and on the two app
                // bar views; isStickySubHeader decides whether this happens.
                com.bralevo.unified.utils.AndroidUtils.clearScrollFlags(subHeaderView);
                com.bralevo.unified.utils.AndroidUtils.clearScrollFlags(findViewById(R.id.main_appbar));
                com.bralevo.unified.utils.AndroidUtils.clearScrollFlags(findViewById(R.id.appbar_content));
            }
        }

        // These are set whether or not either header view was found. They reuse the header
        // handlers, so a subclass override of onDepositClicked or onMenuButtonClicked also covers
        // the popup.
        balancePopup.setDepositClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDepositClicked();
            }
        });
        balancePopup.setMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuButtonClicked();
            }
        });
        applyScreenBackground(getView());
    }

    /**
     * Applies three things to the given root: the lobby "top_bar" style, the extra circles for the
     * ice layout, then the background from this screen's config style. It is protected so
     * subclasses can apply it again or extend it; rootView must not be null.
     */
    protected void applyScreenBackground(View rootView) {
        Style configStyle = null;
        String configType = getConfigType();
        if (configType != null) {
            LobbyCommonStyles commonStyles = getMiddle().getLobbyRepository().getCommonStyles();
            configStyle = commonStyles.getConfigStyle(configType);
        }

        // The "top_bar" style comes from the lobby styles, not from the screen's config style, so
        // it applies to every screen that has one.
        if (getMiddle().getLobbyRepository().getStyles().getConfigStyle("top_bar") != null) {
            StyleHelper.applyViewStyle(rootView, getMiddle().getLobbyRepository().getStyles().getConfigStyle("top_bar"));
        }

        // The current layout's name is compared with the ice_layout string resource, so
        // getContext() must be non-null here. The try block lets layouts without the circle views
        // continue.
        if(getMiddle().getLayouts().getCurrentLayout().getName().equals(getContext().getResources().getString(R.string.ice_layout))){
            //Ice extra styling (small circles)
            try {
                rootView.findViewById(R.id.circle_left).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.circle_right).setVisibility(View.VISIBLE);
            }catch (Exception ignore){}
        }

        // The background is applied only when both a config style and a screen_background view
        // exist; otherwise the layout's own background stays.
        View backgroundView = rootView.findViewById(R.id.screen_background);
        if (configStyle != null && backgroundView != null) {
            StyleHelper.applyBackground(backgroundView, configStyle);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // try to use Activity as the callback first
        FragmentActivity activity = getActivity();
        // The activity takes precedence, and the parent fragment is only checked when the activity
        // is not a Callback.
        if (activity instanceof Callback) {
            callback = (Callback) activity;
        } else {
            // if not an activity, use the parent fragment as the callback
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof Callback) {
                callback = (Callback) parentFragment;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screens opened with a back button leave the highlighted menu item alone; otherwise this
        // screen's action, Action.None by default, is highlighted each time it resumes.
        if (!withBack && callback != null) {
            callback.highlightMenuItem(getAction());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Action exitAction = getExitAction();
        // isRemoving() separates leaving this fragment from a plain pause, so the exit action is
        // highlighted only on removal. The default null exit action skips this.
        if (exitAction != null && isRemoving() && !withBack && callback != null) {
            callback.highlightMenuItem(exitAction);
        }
    }

    @Override
    public String getScreenName() {
        // The screen name used for statistics is the same key used to look up the config style.
        return getConfigType();
    }

    @Nullable
    protected String getConfigType() {
        return null;
    }

    protected Action getAction() {
        return Action.None;
    }

    protected Action getExitAction() {
        return null;
    }

    /**
     * Every header, sub header and popup tap goes through these protected handlers, so overriding
     * one changes all its entry points before the presenter is called.
     */
    protected void onBackButtonClicked() {
        presenter.backButtonClicked();
    }

    protected void onMenuButtonClicked() {
        presenter.onMenuButtonClicked();
    }

    protected void onLoginButtonClicked() {
        presenter.loginButtonClicked();
    }

    protected void onJoinNowButtonClicked() {
        presenter.joinNowButtonClicked();
    }

    protected void onDepositClicked() {
        presenter.depositButtonClicked();
    }

    protected void onHeaderClicked() {
        presenter.headerClicked();
    }

    protected void onSearchQueryEntered(String query) {
        presenter.onSearchQueryEntered(query);
    }

    protected boolean isStickySubHeader() {
        // Read from the feature config's sticky login panel flag; subclasses can override it to
        // force or prevent the cleared scroll flags in onViewCreated.
        return getMiddle().getLobbyRepository().getFeatureConfig().isStickyLoginPanel();
    }

    /**
     * Implemented by the host activity or parent fragment to mark which menu item matches the
     * visible screen.
     */
    public interface Callback {

        void highlightMenuItem(@NonNull Action action);

    }

    /**
     * Each setter returns B, inferred from the call site through an unchecked cast, so a subclass
     * builder keeps its own type while chaining.
     */
    public static abstract class Builder<T extends HeaderFragment> {
        private boolean withBack;
        private boolean withMenu;
        private boolean noHeader;
        private boolean noSubHeader;
        private boolean noLoginButton;
        private boolean noDepositButton;
        private boolean noSearch;
        private boolean noTitle;
        private String title;
        private int logo;

        /**
         * withBack, withMenu and withNothing overwrite each other, so the last call wins; for
         * example, withMenu().withBack() writes only WITH_BACK.
         */
        public <B extends Builder<T>> B withBack() {
            withBack = true;
            withMenu = false;
            return (B) this;
        }

        public <B extends Builder<T>> B withMenu() {
            withBack = false;
            withMenu = true;
            return (B) this;
        }

        public <B extends Builder<T>> B withNothing() {
            withBack = false;
            withMenu = false;
            return (B) this;
        }

        public <B extends Builder<T>> B noHeader() {
            noHeader = true;
            return (B) this;
        }

        public <B extends Builder<T>> B noSubHeader() {
            noSubHeader = true;
            return (B) this;
        }

        public <B extends Builder<T>> B noLoginButton() {
            noLoginButton = true;
            return (B) this;
        }

        public <B extends Builder<T>> B noDepositButton() {
            noDepositButton = true;
            return (B) this;
        }

        /**
         * Lets a caller pass a computed value, including false, to undo an earlier
         * noDepositButton().
         */
        public <B extends Builder<T>> B noDepositButton(boolean noDepositButton) {
            this.noDepositButton = noDepositButton;
            return (B) this;
        }

        public <B extends Builder<T>> B noSearch() {
            noSearch = true;
            return (B) this;
        }

        public <B extends Builder<T>> B noTitle() {
            noTitle = true;
            return (B) this;
        }

        public T build() {
            T fragment = createFragment();
            Bundle args = new Bundle();
            // The back and menu keys are written only when set, because onCreate reads a missing
            // key as false.
            if (withBack) {
                args.putBoolean(WITH_BACK, true);
            } else if (withMenu) {
                args.putBoolean(WITH_MENU, true);
            }
            args.putBoolean(NO_HEADER, noHeader);
            args.putBoolean(NO_SUB_HEADER, noSubHeader);
            args.putBoolean(NO_LOGIN_BUTTON, noLoginButton);
            args.putBoolean(NO_DEPOSIT_BUTTON, noDepositButton);
            args.putBoolean(NO_SEARCH, noSearch);
            args.putBoolean(NO_TITLE, noTitle);
            // Runs after the base flags are stored, so a subclass can add its own keys or
            // overwrite these before the Bundle is attached.
            setupArgs(args);
            fragment.setArguments(args);
            return fragment;
        }

        protected void setupArgs(Bundle args) {

        }

        /**
         * Must return a new fragment with no arguments yet, since build replaces them with the
         * Bundle it assembles.
         */
        protected abstract T createFragment();
    }
}
