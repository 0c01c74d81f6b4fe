package com.bralevo.middle.push.ezpush.sdk.gson.messages;

/**
 * The first message on a new socket: asks the server to open a context.
 */
public class ContextRequest {
    private final String type = "ContextRequest";
    private final String timestamp;

    public ContextRequest(String timestamp) {
        this.timestamp = timestamp;
    }
}
