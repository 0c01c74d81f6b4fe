package com.bralevo.middle.push.ezpush.sdk.gson.response;

/**
 * The server's answer to a ContextRequest: the context id later requests carry.
 */
public class CreateContextResponse {
    private String contextId;

    public String getContextId() {
        return contextId;
    }
}
