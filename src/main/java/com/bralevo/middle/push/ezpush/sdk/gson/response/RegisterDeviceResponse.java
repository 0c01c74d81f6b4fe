package com.bralevo.middle.push.ezpush.sdk.gson.response;

/**
 * The server registered the device.
 */
public class RegisterDeviceResponse {
}
