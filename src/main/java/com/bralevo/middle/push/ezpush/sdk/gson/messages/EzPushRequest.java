package com.bralevo.middle.push.ezpush.sdk.gson.messages;

/**
 * A request to the ezPush server; "type" (the class's simple name) tells the server what it is.
 */
public abstract class EzPushRequest {
    private final String type = getClass().getSimpleName();
    private String contextId;
    private final String hwid;

    protected EzPushRequest(String contextId, String hwid) {
        this.contextId = contextId;
        this.hwid = hwid;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }
}
