package com.bralevo.unified.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bralevo.middle.data.Repository;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.Currency;
import java.util.Locale;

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

    /** Bytes as B, KB, MB or GB with one decimal, e.g. "13.3 KB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int unit = Math.min(3, (int) (Math.log(bytes) / Math.log(1024)));
        return String.format(Locale.US, "%.1f %cB", bytes / Math.pow(1024, unit), "KMG".charAt(unit - 1));
    }

    /** Slots are the games with paylines. */
    public static boolean isSlotGame(LobbyGameInfo gameInfo) {
        return gameInfo.getLines() != null;
    }

    /** The symbol of the user's currency; empty while it is not known. */
    public static String getUserCurrency(Repository repository) {
        String currencyId = repository.getUserInfo().getBalanceInfo().getCurrencyId();
        try {
            return currencyId == null ? "" : Currency.getInstance(currencyId).getSymbol();
        } catch (IllegalArgumentException unknown) {
            return currencyId;
        }
    }
}
