package com.bralevo.unified.footer;

import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pushes the list's last item, the footer, down to the bottom of the screen when the list is
 * shorter than the screen. Inside a FooterCoordinatorLayout the app bar's height counts as room.
 */
public class FooterItemDecoration extends RecyclerView.ItemDecoration {
    private final AppBarLayout appBarLayout;
    private final boolean insideCoordinator;

    public FooterItemDecoration(AppBarLayout appBarLayout) {
        this(appBarLayout, false);
    }

    public FooterItemDecoration(AppBarLayout appBarLayout, boolean insideCoordinator) {
        this.appBarLayout = appBarLayout;
        this.insideCoordinator = insideCoordinator;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != state.getItemCount() - 1 || position <= 0) {
            return;
        }
        int used = 0;
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            used = Math.max(used, parent.getChildAt(i).getBottom());
        }
        int room = parent.getHeight() - used - view.getMeasuredHeight();
        if (!insideCoordinator && appBarLayout != null) {
            room -= appBarLayout.getHeight();
        }
        if (room > 0) {
            outRect.top = room;
        }
    }
}
