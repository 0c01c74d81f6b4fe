package com.bralevo.middle.network;

import android.content.Context;

import com.bralevo.middle.language.LanguageManager;
import com.bralevo.nativeclient.utils.AndroidUtils;

import java.util.Locale;

/**
 * The client's identity as the game and UMS servers are told it at login.
 */
public class NetworkConfiguration {
    private final Context context;
    private final LanguageManager languageManager;

    public NetworkConfiguration(Context context, LanguageManager languageManager) {
        this.context = context;
        this.languageManager = languageManager;
    }

    public String getClientVersion() {
        return AndroidUtils.getVersionName(context);
    }

    /**
     * The config's language for this device once the languages are loaded, else the device's.
     */
    public String getLanguage() {
        return languageManager.hasRepository()
                ? languageManager.getLocalizedLanguage(context).getIsoCode()
                : Locale.getDefault().getLanguage();
    }

    public String getDeviceId() {
        return AndroidUtils.getAndroidDeviceId(context);
    }

    public String getClientPlatform() {
        return "mobile";
    }

    public String getClientType() {
        return "casino";
    }

    public boolean getMultiDialogSupport() {
        return true;
    }

    public String getDeliveryPlatform() {
        return "native";
    }

    public String getDeviceFamily() {
        return "android";
    }

    public String getOsName() {
        return "Android";
    }
}
