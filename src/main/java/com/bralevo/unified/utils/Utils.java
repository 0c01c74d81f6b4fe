package com.bralevo.unified.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * App-wide helpers.
 */
public final class Utils {
    private static final int[] DENSITIES = {DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_MEDIUM,
            DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_XXHIGH,
            DisplayMetrics.DENSITY_XXXHIGH};

    private Utils() {
    }

    /**
     * Moves a screen density between the standard buckets to the nearest bucket, so the app's
     * dimensions and images scale as designed.
     */
    public static void fixDensityDpi(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int nearest = DENSITIES[0];
        for (int density : DENSITIES) {
            if (Math.abs(density - metrics.densityDpi) < Math.abs(nearest - metrics.densityDpi)) {
                nearest = density;
            }
        }
        if (nearest != metrics.densityDpi) {
            float fontScale = metrics.scaledDensity / metrics.density;
            metrics.densityDpi = nearest;
            metrics.density = nearest / (float) DisplayMetrics.DENSITY_DEFAULT;
            metrics.scaledDensity = metrics.density * fontScale;
        }
    }
}
