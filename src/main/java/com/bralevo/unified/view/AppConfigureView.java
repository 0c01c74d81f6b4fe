/*
 * A button whose long tap toggles its state between 1 and 2, shows state 2 at half opacity, and
 * then reports the new state to the listener. A plain tap only forwards onClick.
 */
package com.bralevo.unified.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A floating button with two states, 1 open and 2 closed. A tap reports the click, a long tap
 * switches the state.
 */
public class AppConfigureView extends Button {
    private int state = 1;
    private Listener listener;

    public interface Listener {
        void onClick();

        void onStateChanged(int newState);
    }

    public AppConfigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
        setOnLongClickListener(v -> {
            setState(state == 1 ? 2 : 1);
            if (listener != null) {
                listener.onStateChanged(state);
            }
            return true;
        });
    }

    /**
     * Does not notify the listener; only the long tap does. Any value other than 2 shows at full
     * opacity.
     */
    public void setState(int state) {
        this.state = state;
        setAlpha(state == 2 ? 0.5f : 1f);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
