/*
 * Binds a header layout with logged-in and logged-out control groups. The constructor finds the
 * child views, sets localized button labels and takes the application's middle layer. setUserState
 * swaps the two groups and fills the name and balance, while applyStyle maps named style entries
 * onto the children. The remaining methods toggle the balance popup buttons, and the balance text
 * versus the coin icon. The isExpandable flag, set only when a popup listener is installed,
 * decides whether a user with split balances gets the popup button container shown.
 */
package com.bralevo.unified.header.subheader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.utils.StyleHelper;

public class LoginHeaderViewHolder extends HeaderViewHolder implements UserStateView {

    public final TextView userNameView;
    public final TextView balanceView;
    public final AppCompatButton loginButton;
    public final AppCompatButton joinNowButton;
    public final AppCompatButton depositButton;
    public final View separator;
    public final LinearLayout loggedInControls;
    public final LinearLayout loggedOutControls;
    public final AppCompatButton showBalancePopup;
    private final AppCompatButton hideBalancePopup;
    public final View showBalancePopupButtonContainer;
    public final ImageView coinIcon;
    private final Context context;
    /**
     * Used only to fetch the balance_popup style when switching to the close button.
     */
    private final MiddleLayer middleLayer;

    /**
     * Set by setShowBalancePopupListener and never cleared. Once a listener is installed, later
     * user states keep revealing the container whenever balances are split.
     */
    private boolean isExpandable;

    /**
     * Views other than separator are used without null checks, so the inflated layout needs those
     * ids. The application context must be a LobbyApplication, or the cast throws.
     */
    public LoginHeaderViewHolder(@NonNull View headerView) {
        super(headerView);
        this.context = headerView.getContext();
        userNameView = headerView.findViewById(R.id.username);
        balanceView = headerView.findViewById(R.id.balance);
        loginButton = headerView.findViewById(R.id.login_btn);
        joinNowButton = headerView.findViewById(R.id.join_now_btn);
        depositButton = headerView.findViewById(R.id.deposit_btn);
        separator = headerView.findViewById(R.id.separator);
        loggedInControls = headerView.findViewById(R.id.logged_in_controls);
        loggedOutControls = headerView.findViewById(R.id.logged_out_controls);
        showBalancePopup = headerView.findViewById(R.id.showBalancePopup);
        hideBalancePopup = headerView.findViewById(R.id.hideBalancePopup);
        showBalancePopupButtonContainer = headerView.findViewById(R.id.showPopupButtonContainer);
        coinIcon = headerView.findViewById(R.id.coinIcon);

        depositButton.setText(I18N.get("LOBBY_BUTTON_DEPOSIT"));
        loginButton.setText(I18N.get("LOBBY_BUTTON_LOGIN"));
        joinNowButton.setText(I18N.get("LOBBY_BUTTON_REGISTRATION"));
        middleLayer = ((LobbyApplication) context.getApplicationContext()).getMiddleLayer();
    }

    @Override
    public void setUserState(ViewParent parent, UserState userState) {
        // Logging out clears the name and balance text as well as hiding the logged-in views, so
        // old values do not remain in the views.
        userNameView.setText(userState.isLoggedIn ? userState.userName : "");
        userNameView.setVisibility(userState.isLoggedIn ? View.VISIBLE : View.GONE);
        balanceView.setText(userState.isLoggedIn ? userState.totalBalance : "");
        loggedInControls.setVisibility(userState.isLoggedIn ? View.VISIBLE : View.GONE);
        loggedOutControls.setVisibility(!userState.isLoggedIn ? View.VISIBLE : View.GONE);
        // Expands a parent AppBarLayout on login; any other parent type is ignored.
        if (userState.isLoggedIn && parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).setExpanded(true);
        }
        // Empty split balances always hide the container. When there are split balances, the
        // container is shown only if isExpandable is set; otherwise its visibility is left as it
        // was.
        if(userState.splitBalances.isEmpty()) {
            hideBalancePopupButtons();
        } else if (isExpandable) {
            showBalancePopupButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void applyStyle(ViewParent parent, Style style) {
        StyleHelper.applyBackground(headerView, style);

        StyleHelper.applyLabelStyle(userNameView, style.getContentStyle(USERNAME));
        StyleHelper.applyLabelStyle(balanceView, style.getContentStyle(BALANCE));
        StyleHelper.applyButtonStyle(loginButton, style.getContentStyle(LOGIN_BUTTON), true);
        StyleHelper.applyButtonStyle(joinNowButton, style.getContentStyle(REGISTER_BUTTON), true);
        // When the register style has a border color, the join button is restyled as transparent
        // with a border, after the normal button style has been applied.
        if (style.getContentStyle(REGISTER_BUTTON) != null && style.getContentStyle(REGISTER_BUTTON).getButtonBorderColor() != null) {
            StyleHelper.setButtonTransparentWithBorder(joinNowButton, style.getContentStyle(REGISTER_BUTTON));
        }
        StyleHelper.applyButtonStyle(depositButton, style.getContentStyle(DEPOSIT_BUTTON), true);
        StyleHelper.applyViewStyle(separator, style.getContentStyle(SEPARATOR_ID));
        StyleHelper.applyButtonStyle(showBalancePopup, style.getContentStyle(SHOW_POPUP_BUTTON));
        StyleHelper.applyImageStyle(coinIcon, style.getContentStyle(COIN_ICON));
    }

    @Override
    public void setInitialState() {
        // Mirrors the show-popup button: the container is VISIBLE only if that button is VISIBLE,
        // and both INVISIBLE and GONE give GONE.
        showBalancePopupButtonContainer.setVisibility(showBalancePopup.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideSeparator() {
        if (separator != null) {
            separator.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoginButtonListener(View.OnClickListener listener) {
        loginButton.setOnClickListener(listener);
    }

    @Override
    public void setJoinNowButtonListener(View.OnClickListener listener) {
        joinNowButton.setOnClickListener(listener);
    }

    @Override
    public void setDepositButtonListener(View.OnClickListener listener) {
        depositButton.setOnClickListener(listener);
    }

    @Override
    public void setShowBalancePopupListener(View.OnClickListener listener) {
        // The listener goes on the whole logged-in controls group, not on the showBalancePopup
        // button, so a tap anywhere in that group fires it.
        isExpandable = true;
        loggedInControls.setOnClickListener(listener);
    }

    @Override
    public void setShowBalance(boolean hideBalanceInLobby) {
        // True hides the balance text and shows the coin icon in its place; the two views always
        // have opposite visibility.
        balanceView.setVisibility(hideBalanceInLobby ? View.GONE : View.VISIBLE);
        coinIcon.setVisibility(hideBalanceInLobby ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideBalancePopupButtons() {
        showBalancePopupButtonContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideDepositButton() {
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        depositButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showBalancePopupButtons() {
        showBalancePopupButtonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void makeInvisibleBalancePopupButtons() {
        // INVISIBLE keeps the container's space, whereas hideBalancePopupButtons uses GONE.
        showBalancePopupButtonContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void switchToCloseBalancePopupButton() {
        // The show button becomes INVISIBLE rather than GONE, so the row keeps its size while the
        // close button takes over. switchToShowBalancePopupButton reverses this.
        showBalancePopup.setVisibility(View.INVISIBLE);
        hideBalancePopup.setVisibility(View.VISIBLE);
        // The close button is restyled from the balance_popup config on every switch. Any
        // exception, for example from a null style, is printed and the button keeps its previous
        // look.
        try {
            Style style = middleLayer.getRepository().getStyles().getConfigStyle("balance_popup");
            StyleHelper.applyButtonStyle(hideBalancePopup, style.getContentStyle("close_popup"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchToShowBalancePopupButton() {
        hideBalancePopup.setVisibility(View.GONE);
        showBalancePopup.setVisibility(View.VISIBLE);
    }
}
