/*
 * Answers a server heartbeat with only its type field; context id and hwid are null.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages;

public class HeartbeatRequest extends EzPushRequest {
    public HeartbeatRequest() {
        super(null, null);
    }
}
