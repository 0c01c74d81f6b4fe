/*
 * Tells the ezPush server that the notification named by notificationId was opened on this device,
 * under this application code.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages;

public class NotificationOpenedRequest extends EzPushRequest {
    private final String applicationCode;
    private final String notificationId;

    public NotificationOpenedRequest(String contextId, String hwid, String applicationCode, String notificationId) {
        super(contextId, hwid);
        this.applicationCode = applicationCode;
        this.notificationId = notificationId;
    }
}
