package com.bralevo.unified.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View helpers of the lobby's screens.
 */
public final class AndroidUtils {

    private AndroidUtils() {
    }

    /** A screen whose sides are nearer 3:4 than the usual phone or tablet shapes. */
    public static boolean is3x4Device(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float ratio = (float) Math.max(metrics.widthPixels, metrics.heightPixels) / Math.min(metrics.widthPixels, metrics.heightPixels);
        return ratio < 1.4f;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The view stops scrolling away with its app bar. */
    public static void clearScrollFlags(View view) {
        if (view != null && view.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            ((AppBarLayout.LayoutParams) view.getLayoutParams()).setScrollFlags(0);
        }
    }

    /**
     * Shows the layout's placeholder image (a drawable named like the file, without its extension)
     * while the real image loads; a name with no drawable leaves none.
     */
    public static void setPlaceholder(SimpleDraweeView view, String placeholderImage) {
        if (placeholderImage == null) {
            return;
        }
        String name = placeholderImage.contains(".") ? placeholderImage.substring(0, placeholderImage.lastIndexOf('.')) : placeholderImage;
        int id = view.getResources().getIdentifier(name, "drawable", view.getContext().getPackageName());
        if (id != 0) {
            view.getHierarchy().setPlaceholderImage(id, ScalingUtils.ScaleType.CENTER_CROP);
        }
    }
}
