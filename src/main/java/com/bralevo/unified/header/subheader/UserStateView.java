package com.bralevo.unified.header.subheader;

import android.view.View;

/**
 * A sub-header row that shows the user's login state and its buttons.
 */
public interface UserStateView {
    void setLoginButtonListener(View.OnClickListener listener);

    void setJoinNowButtonListener(View.OnClickListener listener);

    void setDepositButtonListener(View.OnClickListener listener);

    void setShowBalancePopupListener(View.OnClickListener listener);

    /** true shows the coin icon instead of the balance. */
    void setShowBalance(boolean hideBalanceInLobby);

    void hideBalancePopupButtons();

    void hideDepositButton();

    void showBalancePopupButtons();

    void makeInvisibleBalancePopupButtons();

    void switchToCloseBalancePopupButton();

    void switchToShowBalancePopupButton();
}
