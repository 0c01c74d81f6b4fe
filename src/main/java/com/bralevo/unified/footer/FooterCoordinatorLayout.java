package com.bralevo.unified.footer;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps the footer at the bottom of the screen while the list is shorter than the screen: the list
 * is given room for the app bar that scrolls away with it.
 */
public class FooterCoordinatorLayout extends CoordinatorLayout {
    private View dependantChildView;
    private AppBarLayout dependency;

    public FooterCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDependantChildView(View view) {
        dependantChildView = view;
    }

    public void setDependency(AppBarLayout appBarLayout) {
        dependency = appBarLayout;
        if (dependency != null) {
            dependency.addOnOffsetChangedListener((bar, offset) -> {
                if (dependantChildView != null) {
                    dependantChildView.setMinimumHeight(getHeight() - bar.getHeight() - offset);
                }
            });
        }
    }
}
