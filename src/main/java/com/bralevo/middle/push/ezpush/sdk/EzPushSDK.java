package com.bralevo.middle.push.ezpush.sdk;

import android.content.Context;

import com.bralevo.middle.R;

/**
 * The app's ezPush client: the server it talks to and the one PushMessageService that talks to it.
 */
public class EzPushSDK implements IConnectionDetails {
    static final String PREFERENCES = "ezPush";

    private final String serverIp;
    private final int serverPort;
    private final boolean useSSL;
    private final PushMessageService pushMessageService;

    public EzPushSDK(Context context, String serverIp, int serverPort, boolean useSSL) {
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.useSSL = useSSL;
        pushMessageService = new PushMessageService(this, context, context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE));
    }

    /**
     * Registers the device, links the user, sends tags, location and opened notifications.
     */
    public PushMessageService getPushMessageService() {
        return pushMessageService;
    }

    /**
     * The app's application code on the ezPush server.
     */
    public static String getEzPushApplicationId(Context context) {
        return context.getString(R.string.ezpush_application_id);
    }

    @Override
    public String getServerIp() {
        return serverIp;
    }

    @Override
    public int getServerPort() {
        return serverPort;
    }

    @Override
    public boolean useSSL() {
        return useSSL;
    }
}
