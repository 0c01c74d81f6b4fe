/*
 * Builds the header bar from view_header and keeps each child's visibility in step with three
 * inputs: the set of modes added so far, the hide flags set by the hide methods, and the user
 * state from the middle layer. Every change to any of these calls update, which recomputes all
 * visibilities at once, so the order of these calls does not matter. initHeader must run for the
 * bar to track logins; until then it shows the logged-out buttons. Listeners hear about each new
 * mode, and copyModes replays the set onto another header.
 */
package com.bralevo.unified.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.NavigationSection;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.utils.StyleHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;

/**
 * The lobby's top bar. Its modes choose what shows: 1 the title, 4 the menu button, 8 the back
 * button. Logged out it offers login and registration, logged in the balance and deposit.
 */
public class HeaderView extends LinearLayout {
    public static final int MODE_TITLE = 1;
    public static final int MODE_MENU = 4;
    public static final int MODE_BACK = 8;

    /**
     * Insertion-ordered, so copyModes adds modes to the target in the order they were added here;
     * a mode added twice is kept once.
     */
    private final Set<Integer> modes = new LinkedHashSet<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Button back;
    private final Button menu;
    private final TextView title;
    private final Button search;
    private final Button login;
    private final Button register;
    private final Button deposit;
    private final TextView balance;
    private boolean loginHidden;
    private boolean depositHidden;
    private boolean searchHidden;
    private boolean titleHidden;
    /**
     * Null until initHeader runs, which update treats as logged out.
     */
    private UserState userState;
    /**
     * Held so a second initHeader, or detaching the view, can stop the previous updates.
     */
    private Subscription userStateSubscription;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_header, this);
        back = findViewById(R.id.header_back);
        menu = findViewById(R.id.header_menu);
        title = findViewById(R.id.header_title);
        search = findViewById(R.id.header_search);
        login = findViewById(R.id.header_login);
        register = findViewById(R.id.header_register);
        deposit = findViewById(R.id.header_deposit);
        balance = findViewById(R.id.header_balance);
        // Sets the first visibilities: with no modes, no hide flags and no user state, back and
        // menu are gone while login and register show.
        update();
    }

    public interface Listener {
        void onModeSetChanged(@NonNull Set<Integer> modeSet);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** The bar's colours from the lobby's "top_bar" style and the shared buttons' styles. */
    public void applyConfig(MiddleLayer middleLayer, List<NavigationSection> navigation, LobbyStyles styles, LobbyCommonStyles commonStyles) {
        StyleHelper.applyBackground(this, styles.getConfigStyle("top_bar"));
        Style shared = commonStyles.getConfigStyle(LobbyCommonStyles.CONFIG_SHARED);
        if (shared != null) {
            StyleHelper.applyButtonStyle(login, shared.getContentStyle("login_button"), true);
            // The deposit button takes the same "login_button" style as login.
            StyleHelper.applyButtonStyle(deposit, shared.getContentStyle("login_button"), true);
            StyleHelper.applyLabelStyle(title, shared.getContentStyle("title"));
        }
    }

    /** Follows the user's login and balance from now on. */
    public void initHeader(MiddleLayer middleLayer) {
        login.setText(I18N.get("LOBBY_BUTTON_LOGIN"));
        register.setText(I18N.get("LOBBY_BUTTON_REGISTRATION"));
        deposit.setText(I18N.get("LOBBY_BUTTON_DEPOSIT"));
        // Read once now, so the bar is right before the observable first emits.
        userState = middleLayer.getUserService().getUserState();
        if (userStateSubscription != null) {
            userStateSubscription.unsubscribe();
        }
        // Each new state is stored, and post queues update on the view's UI thread, so the refresh
        // runs there whichever thread the state arrives on.
        userStateSubscription = middleLayer.getUserService().getUserStateObservable().subscribe(state -> {
            userState = state;
            post(this::update);
        });
        update();
    }

    public void addMode(int mode) {
        // add returns false for a mode already present, so a repeat neither refreshes the bar nor
        // notifies listeners.
        if (modes.add(mode)) {
            update();
            for (Listener listener : listeners) {
                // Each listener gets a read-only view of the live set, which will also show modes
                // added later.
                listener.onModeSetChanged(Collections.unmodifiableSet(modes));
            }
        }
    }

    public void copyModes(HeaderView target) {
        for (Integer mode : modes) {
            target.addMode(mode);
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public boolean isSearchButtonShown() {
        return search.getVisibility() == VISIBLE;
    }

    public void setBackButtonListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setMenuButtonListener(OnClickListener listener) {
        menu.setOnClickListener(listener);
    }

    public void setLoginButtonListener(OnClickListener listener) {
        login.setOnClickListener(listener);
    }

    public void setRegisterButtonListener(OnClickListener listener) {
        register.setOnClickListener(listener);
    }

    public void setDepositButtonListener(OnClickListener listener) {
        deposit.setOnClickListener(listener);
    }

    public void setSearchButtonListener(OnClickListener listener) {
        search.setOnClickListener(listener);
    }

    public void setShowBalancePopupListener(OnClickListener listener) {
        balance.setOnClickListener(listener);
    }

    /**
     * The hide flags are only ever set to true; no method shows a hidden button again.
     */
    public void hideLoginButton() {
        loginHidden = true;
        update();
    }

    public void hideDepositButton() {
        depositHidden = true;
        update();
    }

    public void hideSearchButton() {
        searchHidden = true;
        update();
    }

    public void hideTitle() {
        titleHidden = true;
        update();
    }

    private void update() {
        // Example: before initHeader, userState is null, so loggedIn is false; login and register
        // show unless hidden, and deposit and balance are gone.
        boolean loggedIn = userState != null && userState.isLoggedIn;
        back.setVisibility(modes.contains(MODE_BACK) ? VISIBLE : GONE);
        menu.setVisibility(modes.contains(MODE_MENU) ? VISIBLE : GONE);
        title.setVisibility(titleHidden ? INVISIBLE : VISIBLE);
        // Without MODE_TITLE and with no text yet, the title falls back to the app name; existing
        // text, or any title while MODE_TITLE is on, is left alone.
        if (!modes.contains(MODE_TITLE) && title.getText().length() == 0) {
            title.setText(R.string.app_name);
        }
        search.setVisibility(searchHidden ? GONE : VISIBLE);
        login.setVisibility(!loggedIn && !loginHidden ? VISIBLE : GONE);
        // Register follows the login flag, so hideLoginButton hides both buttons.
        register.setVisibility(!loggedIn && !loginHidden ? VISIBLE : GONE);
        deposit.setVisibility(loggedIn && !depositHidden ? VISIBLE : GONE);
        balance.setVisibility(loggedIn ? VISIBLE : GONE);
        // The balance text is cleared on logout, so no old amount is kept.
        balance.setText(loggedIn ? userState.totalBalance : "");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops state updates once the view leaves the window, so no update is posted to a
        // detached view.
        if (userStateSubscription != null) {
            userStateSubscription.unsubscribe();
        }
    }
}
