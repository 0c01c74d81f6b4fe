/*
 * Bridges the socket reader and the PushMessageService. The channel calls onConnected when its
 * reader thread starts and onMessage once for every line it reads. onMessage parses the line as a
 * JSON object, chooses the response class by its "type" field and passes the Gson-decoded object
 * to the matching service callback. One Gson instance is reused for every message.
 */
package com.bralevo.middle.push.ezpush.sdk;

import com.bralevo.middle.push.ezpush.sdk.gson.response.CreateContextResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.NotificationOpenedResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.RegisterDeviceResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.UpdateDeviceLocationResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.UpdateUserIdResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Hands what the channel reads to the PushMessageService. Each server message is a JSON object whose
 * "type" names its response class (or "Heartbeat", which the client answers with a HeartbeatRequest).
 */
public class EzPushMessageHandler {
    private final PushMessageService service;
    private final Gson gson = new Gson();

    public EzPushMessageHandler(PushMessageService service) {
        this.service = service;
    }

    public void onConnected() {
        service.onSocketConnected();
    }

    public void onMessage(String json) {
        // parseString throws on malformed JSON, and getAsJsonObject throws when the line is valid
        // JSON but not an object; neither exception is caught here, so both reach the caller.
        JsonObject message = JsonParser.parseString(json).getAsJsonObject();
        JsonElement type = message.get("type");
        // A missing "type" becomes the empty string and falls to default, so for example
        // {"contextId":"x"} is dropped without a callback.
        switch (type == null ? "" : type.getAsString()) {
            case "CreateContextResponse":
                service.onCreateContext(gson.fromJson(message, CreateContextResponse.class));
                break;
            case "RegisterDeviceResponse":
                service.successfulRegistration(gson.fromJson(message, RegisterDeviceResponse.class));
                break;
            case "UpdateDeviceLocationResponse":
                service.onLocationUpdate(gson.fromJson(message, UpdateDeviceLocationResponse.class));
                break;
            case "UpdateUserIdResponse":
                service.onUserIdUpdated(gson.fromJson(message, UpdateUserIdResponse.class));
                break;
            case "NotificationOpenedResponse":
                service.notificationOpened(gson.fromJson(message, NotificationOpenedResponse.class));
                break;
            // A heartbeat has no body to decode, so the service is only told that one arrived.
            case "Heartbeat":
                service.heartbeatNotification();
                break;
            default:
                // other messages are not for this client
        }
    }
}
