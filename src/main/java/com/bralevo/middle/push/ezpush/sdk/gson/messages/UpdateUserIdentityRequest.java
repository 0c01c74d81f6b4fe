/*
 * Links this device's hwid to a user identity for the application code; PushImpl supplies the user
 * name, or an empty string after logout.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages;

public class UpdateUserIdentityRequest extends EzPushRequest {
    private final String applicationCode;
    private final String userIdentity;

    public UpdateUserIdentityRequest(String contextId, String hwid, String applicationCode, String userIdentity) {
        super(contextId, hwid);
        this.applicationCode = applicationCode;
        this.userIdentity = userIdentity;
    }
}
