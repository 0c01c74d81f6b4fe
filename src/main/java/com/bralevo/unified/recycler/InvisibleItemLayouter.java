package com.bralevo.unified.recycler;

import android.view.View;

/**
 * While enabled, items are laid out invisible, waiting for UnifiedItemAnimator to fade them in.
 */
public class InvisibleItemLayouter {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    void layout(View itemView) {
        itemView.setAlpha(enabled ? 0f : 1f);
    }
}
