/*
 * Static helpers that answer from Android system services and the runtime: network state from the
 * active network, the app's version name, the device's Android ID, heap sizes and screen size.
 * None of them keeps state between calls.
 */
package com.bralevo.nativeclient.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public final class AndroidUtils {
    private AndroidUtils() {
    }

    public static boolean hasConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check makes
        // both connection methods answer false then.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasWiFiConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Wi-Fi only: a connected mobile network still gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAndroidDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The heap the app holds now, in MB.
     */
    public static Integer getTotalMemoryInMb() {
        // Integer division drops the remainder, so 200 MB plus 900 KB yields 200; the int result
        // is then boxed to Integer.
        return (int) (Runtime.getRuntime().totalMemory() / (1024 * 1024));
    }

    /**
     * The free part of that heap, in MB.
     */
    public static Integer getFreeMemoryInMb() {
        return (int) (Runtime.getRuntime().freeMemory() / (1024 * 1024));
    }

    /**
     * The screen's width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
