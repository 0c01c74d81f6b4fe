package com.bralevo.unified.commons;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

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

    public static boolean hasConnection(Context context) {
        return com.bralevo.nativeclient.utils.AndroidUtils.hasConnection(context);
    }

    /**
     * Each value as its string; an empty map for no bundle.
     */
    public static Map<String, String> bundleToMap(@Nullable Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return map;
    }
}
