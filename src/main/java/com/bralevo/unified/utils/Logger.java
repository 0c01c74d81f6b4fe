package com.bralevo.unified.utils;

import android.util.Log;

/**
 * The lobby's log, written to the Android log. The level counts up in verbosity: 0 logs nothing,
 * 1 only assertions, 8 everything from verbose up. Messages without a tag use the default tag.
 */
public final class Logger {
    private static int logLevel = 8;
    private static String defaultTag = "Logger";

    private Logger() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setDefaultTag(String tag) {
        defaultTag = tag;
    }

    private static boolean logs(int priority) {
        return priority > Log.ASSERT - logLevel;
    }

    public static void d(String tag, String message) {
        if (logs(Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (logs(Log.INFO)) {
            Log.i(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (logs(Log.ERROR)) {
            Log.e(tag, message);
        }
    }

    public static void e(String message) {
        e(defaultTag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (logs(Log.WARN)) {
            Log.w(tag, message, throwable);
        }
    }
}
