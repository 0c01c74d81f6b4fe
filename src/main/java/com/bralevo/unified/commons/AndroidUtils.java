package com.bralevo.unified.commons;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device facts the lobby's screens ask.
 */
public final class AndroidUtils {

    private AndroidUtils() {
    }

    /** A large or extra-large screen. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
