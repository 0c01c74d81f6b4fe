package com.bralevo.utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public final class Utils {
    private static final int TIMEOUT_MS = 5000;

    private Utils() {
    }

    /**
     * Whether a GET of the URL answers 2xx. The request runs on its own thread, so callers on the
     * main thread may use it too; they wait at most a few seconds.
     */
    public static boolean isUrlAccessible(final String url) {
        FutureTask<Boolean> check = new FutureTask<>(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                return connection.getResponseCode() / 100 == 2;
            } finally {
                connection.disconnect();
            }
        });
        new Thread(check, "isUrlAccessible").start();
        try {
            return check.get(2 * TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            check.cancel(true);
            return false;
        }
    }
}
