package com.bralevo.middle.push.ezpush.sdk.gson.response;

/**
 * The server stored the device's location.
 */
public class UpdateDeviceLocationResponse {
}
