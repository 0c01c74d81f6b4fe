package com.bralevo.middle.analytics.appsflyer;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The AppsFlyer install attribution of this install. A registration URL gets its values in place of
 * its {key} placeholders, e.g. {af_sub1}.
 */
public class AppsFlyerConversationData {

    private static final AppsFlyerConversationData INSTANCE = new AppsFlyerConversationData();

    private Map<String, String> facebookConversationData = Collections.emptyMap();
    private Map<String, String> conversationData = Collections.emptyMap();
    private Map<String, String> fullConversationData = Collections.emptyMap();

    public static AppsFlyerConversationData getInstance() {
        return INSTANCE;
    }

    /** A non-organic install that came through Facebook. */
    public synchronized void setFacebookConversationData(Map<String, String> data) {
        facebookConversationData = new HashMap<>(data);
    }

    /** A non-organic install from any other source. */
    public synchronized void setConversationData(Map<String, String> data) {
        conversationData = new HashMap<>(data);
    }

    public synchronized void setFullConversationData(Map<String, String> data) {
        fullConversationData = new HashMap<>(data);
    }

    public synchronized String replaceUrlParameters(String url) {
        for (Map.Entry<String, String> entry : fullConversationData.entrySet()) {
            if (entry.getValue() != null) {
                url = url.replace("{" + entry.getKey() + "}", Uri.encode(entry.getValue()));
            }
        }
        return url;
    }
}
