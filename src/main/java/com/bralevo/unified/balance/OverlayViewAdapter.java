package com.bralevo.unified.balance;

import android.view.View;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.header.SubHeaderView;

/**
 * What the balance popup shows over the screen: a copy of the bar that opened it, placed over the
 * original, and the view that dims the rest of the screen.
 */
public abstract class OverlayViewAdapter {
    final View original;
    final View copy;
    final View dimmedView;

    OverlayViewAdapter(View original, View copy, View dimmedView) {
        this.original = original;
        this.copy = copy;
        this.dimmedView = dimmedView;
    }

    /** The copy shows what the original shows: its styles and the user's state. */
    abstract void prepareCopy(MiddleLayer middleLayer);

    public static class NavigationAdapter extends OverlayViewAdapter {
        public NavigationAdapter(HeaderView original, HeaderView copy, View dimmedView) {
            super(original, copy, dimmedView);
        }

        @Override
        void prepareCopy(MiddleLayer middleLayer) {
            ((HeaderView) copy).applyConfig(middleLayer, null, middleLayer.getLobbyRepository().getStyles(),
                    middleLayer.getLobbyRepository().getCommonStyles());
            ((HeaderView) copy).initHeader(middleLayer);
        }
    }

    public static class SubHeaderAdapter extends OverlayViewAdapter {
        public SubHeaderAdapter(SubHeaderView original, SubHeaderView copy, View dimmedView) {
            super(original, copy, dimmedView);
        }

        @Override
        void prepareCopy(MiddleLayer middleLayer) {
            ((SubHeaderView) copy).applyConfig(((SubHeaderView) original).getSections(), middleLayer.getLobbyRepository().getStyles());
            ((SubHeaderView) copy).initHeader(middleLayer);
        }
    }
}
