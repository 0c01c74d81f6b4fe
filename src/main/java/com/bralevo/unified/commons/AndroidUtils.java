package com.bralevo.unified.commons;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class AndroidUtils {
    private AndroidUtils() {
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
