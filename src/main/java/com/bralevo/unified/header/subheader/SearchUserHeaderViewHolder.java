/*
 * Drives a compact header with a search icon, a logged-out group (register label, register text,
 * login text) and a logged-in group (username, balance). applyStyle records which logged-out items
 * the style config includes, and setLoggedOutEnabled later shows only those items, so styling must
 * come before enabling. The class implements UserStateView, but only the login and join listener
 * methods act; the deposit, balance and popup methods are empty.
 */
package com.bralevo.unified.header.subheader;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.utils.StyleHelper;

public class SearchUserHeaderViewHolder extends HeaderViewHolder implements UserStateView {

    public final ImageView searchImageView;
    public final View loggedOutLayout;
    public final TextView registerLabelTextView;
    public final TextView registerTextView;

    public final TextView loginTextView;
    public final View loggedInLayout;
    public final TextView usernameTextView;
    public final TextView balanceTextView;
    public final View separatorView;
    /**
     * Set only in applyStyle when the style has the matching entry. They start false and are never
     * reset, so an item that was styled once stays eligible to appear.
     */
    private boolean hasRegisterLabel = false;
    private boolean hasRegisterButton = false;
    private boolean hasLoginButton = false;

    public SearchUserHeaderViewHolder(@NonNull View headerView, @NonNull View.OnClickListener searchImageClickListener) {
        super(headerView);


        searchImageView = headerView.findViewById(R.id.search_imageview);

        loggedOutLayout = headerView.findViewById(R.id.logged_out_layout);
        registerLabelTextView = headerView.findViewById(R.id.register_label_textview);
        registerTextView = headerView.findViewById(R.id.register_textview);
        loginTextView = headerView.findViewById(R.id.login_textview);


        loggedInLayout = headerView.findViewById(R.id.logged_in_layout);
        usernameTextView = headerView.findViewById(R.id.username_textview);
        balanceTextView = headerView.findViewById(R.id.balance_textview);

        separatorView = headerView.findViewById(R.id.separator_view);

        registerLabelTextView.setText(I18N.get("LOBBY_LOGIN_TEXT_JOIN_NOW_LABEL"));
        registerTextView.setText(I18N.get("LOBBY_BUTTON_REGISTRATION"));
        loginTextView.setText(I18N.get("LOBBY_BUTTON_LOGIN"));

        // The caller supplies the click listener; SubHeaderView passes one that reports a null
        // search.
        searchImageView.setOnClickListener(searchImageClickListener);

    }

    /**
     * An item is VISIBLE only when its style entry was seen and loggedOutEnabled is true. Example:
     * with only login_button styled, true shows the login text and hides the other two, and false
     * hides all three.
     */
    public void setLoggedOutEnabled(boolean loggedOutEnabled) {

        registerLabelTextView.setVisibility(hasRegisterLabel  && loggedOutEnabled ? View.VISIBLE : View.GONE);
        registerTextView.setVisibility(hasRegisterButton  && loggedOutEnabled ? View.VISIBLE : View.GONE);
        loginTextView.setVisibility(hasLoginButton && loggedOutEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserState(ViewParent parent, UserState userState) {

        // The two groups always have opposite visibility.
        loggedOutLayout.setVisibility(userState.isLoggedIn ? View.GONE : View.VISIBLE);
        loggedInLayout.setVisibility(userState.isLoggedIn ? View.VISIBLE : View.GONE);

        // Name and balance are placed into localized templates, so the final wording comes from
        // I18N. Logging out clears both texts.
        usernameTextView.setText(userState.isLoggedIn ? I18N.getFormatted("LOBBY_SUBHEADER_USERNAME_TEMPLATE", userState.userName) : "");
        balanceTextView.setText(userState.isLoggedIn ? I18N.getFormatted("LOBBY_SUBHEADER_BALANCE_TEMPLATE", userState.totalBalance) : "");
    }

    @Override
    public void applyStyle(ViewParent parent, Style style) {

        StyleHelper.applyBackground(headerView, style);

        // Entries are handled in order, and ids not matched below are skipped. If an id appears
        // twice, it is applied twice and the later entry wins.
        for (Style config : style.getContent()) {

            switch (config.getId()) {

                case SEARCH_BUTTON:
                    StyleHelper.applyButtonStyle(searchImageView, config);
                    break;
                case REGISTER_LABEL:
                    hasRegisterLabel = true;
                    StyleHelper.applyLabelStyle(registerLabelTextView, config);
                    break;
                case REGISTER_BUTTON:
                    hasRegisterButton = true;
                    StyleHelper.applyButtonStyle(registerTextView, config);
                    break;
                case LOGIN_BUTTON:
                    hasLoginButton = true;
                    StyleHelper.applyButtonStyle(loginTextView, config);
                    break;
                case USERNAME:
                    StyleHelper.applyLabelStyle(usernameTextView, config);
                    break;
                case BALANCE:
                    StyleHelper.applyLabelStyle(balanceTextView, config);
                    break;
                // After the separator is styled, control falls through to default, which only
                // breaks.
                case SEPARATOR_ID:
                    StyleHelper.applyViewStyle(separatorView, config);
                default:
                    //Do nothing
                    break;
            }
        }
    }

    /**
     * Does nothing, because this holder's visibility comes only from setUserState and
     * setLoggedOutEnabled.
     */
    @Override
    public void setInitialState() {

    }

    @Override
    public void hideSeparator() {
        // Uses INVISIBLE and keeps the separator's space, whereas LoginHeaderViewHolder uses GONE.
        if (separatorView != null) {
            separatorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLoginButtonListener(View.OnClickListener listener) {
        loginTextView.setOnClickListener(listener);
    }

    @Override
    public void setJoinNowButtonListener(View.OnClickListener listener) {
        registerTextView.setOnClickListener(listener);
    }

    /**
     * No deposit or balance popup views are bound in this holder, so this method and the
     * UserStateView methods after it are empty, and SubHeaderView's broadcasts have no effect
     * here.
     */
    @Override
    public void setDepositButtonListener(View.OnClickListener listener) {

    }

    @Override
    public void setShowBalancePopupListener(View.OnClickListener listener) {

    }

    @Override
    public void setShowBalance(boolean hideBalanceInLobby) {

    }

    @Override
    public void hideBalancePopupButtons() {

    }

    @Override
    public void hideDepositButton() {

    }

    @Override
    public void showBalancePopupButtons() {

    }

    @Override
    public void makeInvisibleBalancePopupButtons() {

    }

    @Override
    public void switchToCloseBalancePopupButton() {

    }

    @Override
    public void switchToShowBalancePopupButton() {

    }
}
