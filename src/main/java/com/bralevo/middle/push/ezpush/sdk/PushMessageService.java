/*
 * Keeps one TCP connection to a push server and sends JSON requests over it. All socket work runs
 * as tasks on a single-thread executor, so connection and messageQueue are changed in the order
 * the tasks were posted. When the socket connects, a context request is written. onCreateContext
 * then stores contextId and re-sends everything queued. send writes at once when connected() holds
 * (a live socket plus a contextId); otherwise it queues the message and opens a connection if none
 * is running. Identity, location and tag updates are sent only after successfulRegistration has
 * set the registration flag.
 */
package com.bralevo.middle.push.ezpush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.provider.Settings;

import com.google.gson.Gson;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.ContextRequest;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.DeviceRegistrationRequest;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.EzPushRequest;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.HeartbeatRequest;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.NotificationOpenedRequest;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.UpdateLocationRequest;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.UpdateUserIdentityRequest;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.UpdateUserTags;
import com.bralevo.middle.push.ezpush.sdk.gson.response.CreateContextResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.NotificationOpenedResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.RegisterDeviceResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.UpdateDeviceLocationResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.UpdateUserIdResponse;
import com.bralevo.middle.push.ezpush.sdk.net.TCPChannel;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PushMessageService {

    private final IConnectionDetails connectionDetails;
    private final SharedPreferences preferences;
    private final Context context;
    private final String NOTIFICATION_ID = "nid";
    private final String APP_CODE = "applicationId";
    private TCPChannel connection;

    /**
     * Read by connected() inside executor tasks and written directly by destroy and
     * onCreateContext outside the executor. volatile makes those writes visible across threads.
     */
    private volatile String contextId = null;
    /**
     * Not synchronized: every access is inside a task on socketExecutor, which runs one task at a
     * time.
     */
    private final Queue<EzPushRequest> messageQueue = new LinkedList<>();

    private Executor socketExecutor = Executors.newSingleThreadExecutor();
    private boolean isRegistrationCompleted;

    private static final String TAG = "ezPush";

    private static final int ANDROID_PLATFORM_ID = 2;

    public static final String EZ_DEVICE_REGISTERED = "ezPushDeviceRegistered";

    PushMessageService(IConnectionDetails connectionDetails, Context context, SharedPreferences preferences){
        this.connectionDetails = connectionDetails;
        this.context = context;
        this.preferences = preferences;
    }


    public void connect() {
        socketExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The old socket is killed before it is replaced, so it is not left running
                // alongside the new channel.
                if(connection != null && connection.isRunning()) {
                    connection.kill();
                }
                connection = createChannel(connectionDetails);
            }
        });
    }

    /**
     * Any exception from the TCPChannel constructor leaves the result null. connected() then stays
     * false, and the next send posts connect() again, which retries.
     */
    private TCPChannel createChannel(IConnectionDetails conn) {
        TCPChannel channel = null;
        try {
            channel = new TCPChannel(conn.getServerIp(), conn.getServerPort(), conn.useSSL(), new EzPushMessageHandler(this));
        } catch (Exception e) {
            // channel stays null when it cannot be created
        }
        return channel;
    }

    public void registerDevice(String token, String applicationCode, int defaultTimeZone, String language){
        // contextId may still be null here. If the service is not connected, the request is
        // queued, and onCreateContext stamps it with the real context id before sending it.
        DeviceRegistrationRequest deviceRegistrationRequest = new DeviceRegistrationRequest(contextId, getHWID(context), ANDROID_PLATFORM_ID, token, applicationCode);
        deviceRegistrationRequest.setTimeZone(defaultTimeZone);
        deviceRegistrationRequest.setLanguage(language);
        send(deviceRegistrationRequest);
    }

    /**
     * The ANDROID_ID secure setting serves as the device id in the requests built by this class.
     */
    public static String getHWID(Context context){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void destroy() {
        // This task is posted behind any pending send tasks, so those run (writing or queueing)
        // before the queue is cleared.
        socketExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(connection != null && connection.isRunning()) {
                    connection.kill();
                }
                messageQueue.clear();
            }
        });
        // Cleared on the calling thread, so connected() is false at once; the posted task still
        // kills the running socket.
        contextId = null;
    }

    public boolean connected() {
        return (connection != null) && (connection.isRunning()) && contextId != null;
    }

    public void updateUserIdentity(String userIdentity, String applicationCode) {
        if (isRegistrationCompleted) {
            send(new UpdateUserIdentityRequest(contextId, getHWID(context), applicationCode, userIdentity));
        }
    }

    private void send(final EzPushRequest message) {
        socketExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // When not connected, the message is kept rather than dropped, so nothing sent
                // before the context exists is lost.
                if (connected()) {
                    connection.write(new Gson().toJson(message));
                } else {
                    // A live socket still waiting for its context is kept; the queue is sent once
                    // the context arrives.
                    if (connection == null || !connection.isRunning()) {
                        // connect() only posts a task to this same executor, so the new channel is
                        // created after this task has already queued the message.
                        connect();
                    }
                    messageQueue.add(message);
                }
            }
        });
    }

    public void onLocationChanged(Location location) {
        if (isRegistrationCompleted) {
            send(new UpdateLocationRequest(contextId, getHWID(context), location.getLongitude(), location.getLatitude()));
        }
    }


    public void updateUserTags(List<UpdateUserTags.Tag> tags) {
        if(isRegistrationCompleted) {
            send(new UpdateUserTags(contextId, getHWID(context), EzPushSDK.getEzPushApplicationId(context),  tags));
        }
    }

    public void heartbeatNotification() {
        // The heartbeat is not gated on registration and, like any send, opens a connection when
        // none is running.
        send(new HeartbeatRequest());
    }

    /////////Handling messages/////////////////

    public void onSocketConnected() {
        socketExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (connection != null) {
                    // Written straight to the channel instead of through send, because connected()
                    // is false until a context id exists and send would only queue this request.
                    connection.write(new Gson().toJson(new ContextRequest(String.valueOf(System.currentTimeMillis()))));
                }
            }
        });
    }

    public void successfulRegistration(RegisterDeviceResponse deviceResponse) {
        // The registered flag is saved to preferences with apply(), which writes asynchronously.
        // The in-memory isRegistrationCompleted flag is what gates identity, location and tag
        // updates.
        preferences.edit().putBoolean(EZ_DEVICE_REGISTERED, true).apply();
        isRegistrationCompleted = true;
    }

    public void onCreateContext(CreateContextResponse contextResponse) {
        contextId = contextResponse.getContextId();
        socketExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Each queued request gets the new contextId and goes back through send, which
                // only posts a task. The loop therefore drains the queue and ends, and any request
                // that finds the socket down again is re-queued rather than lost.
                while (!messageQueue.isEmpty()) {
                    EzPushRequest ezPushRequest = messageQueue.poll();
                    ezPushRequest.setContextId(contextId);
                    send(ezPushRequest);
                }
            }
        });
    }

    public void onLocationUpdate(UpdateDeviceLocationResponse locationResponse) {

    }

    public void onUserIdUpdated(UpdateUserIdResponse userIdResponse) {

    }

    public void notificationOpened(NotificationOpenedResponse notificationOpenedResponse) {

    }

    public void onNewIntent(Intent intent) {
        // A NotificationOpenedRequest is sent only when the extras carry both "nid" and
        // "applicationId" and that app code matches the SDK's application id, ignoring case.
        if (intent.getExtras() != null) {
            String notificationId = intent.getExtras().getString(NOTIFICATION_ID, null);
            String appCode = intent.getExtras().getString(APP_CODE, null);
            if (notificationId != null && appCode != null) {
                if (appCode.equalsIgnoreCase(EzPushSDK.getEzPushApplicationId(context))) {
                    send(new NotificationOpenedRequest(contextId, getHWID(context), appCode, notificationId));
                }
            }
        }
    }

}
