package com.bralevo.middle.push.ezpush.sdk.gson.response;

/**
 * The server linked the device to the user identity.
 */
public class UpdateUserIdResponse {
}
