/*
 * Reports the device's position; the constructor takes longitude before latitude, so arguments
 * must follow that order.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages;

public class UpdateLocationRequest extends EzPushRequest {
    private final double longitude;
    private final double latitude;

    public UpdateLocationRequest(String contextId, String hwid, double longitude, double latitude) {
        super(contextId, hwid);
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
