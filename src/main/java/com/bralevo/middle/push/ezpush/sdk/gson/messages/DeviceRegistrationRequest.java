/*
 * Registration message to the ezPush server, serialized with the inherited type, contextId and
 * hwid. Time zone and language are set after construction, and timeZone stays 0 if its setter is
 * never called.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages;

public class DeviceRegistrationRequest extends EzPushRequest {
    private final int platformId;
    private final String token;
    private final String applicationCode;
    private int timeZone;
    private String language;

    public DeviceRegistrationRequest(String contextId, String hwid, int platformId, String token, String applicationCode) {
        super(contextId, hwid);
        this.platformId = platformId;
        this.token = token;
        this.applicationCode = applicationCode;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
