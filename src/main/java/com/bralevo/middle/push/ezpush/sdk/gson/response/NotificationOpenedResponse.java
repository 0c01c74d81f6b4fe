package com.bralevo.middle.push.ezpush.sdk.gson.response;

/**
 * The server recorded the opened notification.
 */
public class NotificationOpenedResponse {
}
