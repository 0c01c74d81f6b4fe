package com.neumob.api;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the Neumob network-acceleration SDK (no registry serves it): keeps the key it is
 * started with; its OkHttp clients are plain OkHttp clients, with no acceleration.
 */
public final class Neumob {
    private static String key;

    private Neumob() {
    }

    public static synchronized void initialize(Context context, String key) {
        Neumob.key = key;
    }

    public static OkHttpClient createOkHttp3Client(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
