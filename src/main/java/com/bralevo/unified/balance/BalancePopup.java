/*
 * Shows the user's split balances in a focusable popup placed over the bar that opened it. The
 * adapter supplies that bar, a copy of it and an optional dim view; the copy is styled first and
 * then stacked at the top of the popup, followed by one text line per split balance and the
 * buttons. The deposit, menu and dismiss listeners must be set before show, since show reads them
 * when it builds the popup. Any close of the popup, by a button or otherwise, hides the dim view
 * and then calls the dismiss listener.
 */
package com.bralevo.unified.balance;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.commons.localization.I18N;

import java.util.Map;

/**
 * The extended balance: a popup under the bar that opened it, listing the user's split balances,
 * with deposit and menu buttons.
 */
public class BalancePopup {
    private final MiddleLayer middleLayer;
    /**
     * Read at show time, so replacing it later does not change a popup that is already open; null
     * leaves the button closing the popup only.
     */
    private View.OnClickListener depositClickListener;
    private View.OnClickListener menuClickListener;
    private PopupWindow.OnDismissListener onDismissListener;

    public BalancePopup(MiddleLayer middleLayer) {
        this.middleLayer = middleLayer;
    }

    public void setDepositClickListener(View.OnClickListener listener) {
        depositClickListener = listener;
    }

    public void setMenuOnClickListener(View.OnClickListener listener) {
        menuClickListener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
    }

    /** The copy of the bar goes over the original, the split balances and the buttons below it. */
    public void show(OverlayViewAdapter adapter, boolean noDepositButton) {
        // Styles the copy before it is added, so the popup's first row looks like the bar it
        // covers.
        adapter.prepareCopy(middleLayer);
        LinearLayout content = new LinearLayout(adapter.original.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(adapter.copy);
        // One line per map entry in iteration order, the key translated, e.g. key "bonus" with
        // value "5.00" gives "<translation of bonus>: 5.00"; an empty map leaves only the bar and
        // buttons.
        for (Map.Entry<String, String> balance : middleLayer.getUserService().getUserState().splitBalances.entrySet()) {
            TextView line = new TextView(content.getContext());
            line.setText(I18N.get(balance.getKey()) + ": " + balance.getValue());
            content.addView(line);
        }
        // Created before the buttons because each button's handler dismisses this popup.
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (!noDepositButton) {
            content.addView(button(content, I18N.get("LOBBY_BUTTON_DEPOSIT"), depositClickListener, popup));
        }
        content.addView(button(content, I18N.get("LOBBY_BUTTON_MENU"), menuClickListener, popup));
        if (adapter.dimmedView != null) {
            adapter.dimmedView.setVisibility(View.VISIBLE);
        }
        // Button taps dismiss the popup too, so this is the single place that undoes the dimming.
        popup.setOnDismissListener(() -> {
            if (adapter.dimmedView != null) {
                adapter.dimmedView.setVisibility(View.GONE);
            }
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        // Window coordinates of the original, so the popup's top-left corner, and with it the
        // copy, sits exactly over the bar.
        int[] location = new int[2];
        adapter.original.getLocationInWindow(location);
        popup.showAtLocation(adapter.original, Gravity.TOP | Gravity.START, location[0], location[1]);
    }

    private static Button button(ViewGroup parent, String text, final View.OnClickListener listener, final PopupWindow popup) {
        Button button = new Button(parent.getContext());
        button.setText(text);
        // Dismisses first, so the dismiss listener runs before the button's own listener.
        button.setOnClickListener(v -> {
            popup.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return button;
    }
}
