/*
 * Gives Picasso's disk cache a directory under the app's cache directory, created if absent. Its
 * size is one fiftieth of that volume, clamped to 5–50 MB.
 */
package com.bralevo.unified.utils;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * Picasso's image disk cache: where it lives and how large it may grow.
 */
public final class PicassoUtils {
    private static final String CACHE_DIR = "picasso-cache";
    private static final long MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;
    private static final long MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    private PicassoUtils() {
    }

    public static File createDefaultCacheDir(Context context) {
        File cache = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR);
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    /** 2% of the cache's disk, kept between 5 and 50 MB. */
    public static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // Total bytes of the volume divided by 50: a 1 GB volume gives about 20 MB, while a 64
            // GB one is capped at 50 MB. If StatFs rejects the path, the 5 MB default stays.
            size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50;
        } catch (IllegalArgumentException ignored) {
        }
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }
}
