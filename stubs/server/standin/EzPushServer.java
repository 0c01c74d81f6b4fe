package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stand-in for the ezPush push server, not a real push server: TCP on 127.0.0.1, one JSON object
 * per line each way, its "type" naming the message. Each request gets a reply computed from it:
 * <pre>
 * ContextRequest {timestamp}                        → CreateContextResponse {contextId: a new id}
 * DeviceRegistrationRequest {contextId, hwid, ...}  → RegisterDeviceResponse {hwid, token}
 * UpdateUserIdentityRequest {..., userIdentity}     → UpdateUserIdResponse {hwid, userIdentity}
 * UpdateLocationRequest {..., longitude, latitude}  → UpdateDeviceLocationResponse {hwid, longitude, latitude}
 * NotificationOpenedRequest {..., notificationId}   → NotificationOpenedResponse {notificationId}
 * </pre>
 * UpdateUserTags and HeartbeatRequest get no reply; nor does a request naming a context that this
 * server did not open. Tests read what arrived with {@link #received()} and ping with {@link #heartbeat()}.
 */
public class EzPushServer {
    private final ServerSocket serverSocket;
    private final Set<String> contexts = ConcurrentHashMap.newKeySet();
    private final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final List<Socket> connections = new CopyOnWriteArrayList<>();

    /**
     * Starts listening on 127.0.0.1; port 0 takes a free one (see getPort).
     */
    public static EzPushServer start(int port) throws IOException {
        return new EzPushServer(port);
    }

    private EzPushServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    serve(serverSocket.accept());
                }
            } catch (IOException e) {
                // stopped
            }
        });
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Every message that arrived, in order.
     */
    public List<JsonObject> received() {
        return received;
    }

    /**
     * The connections the clients have not closed.
     */
    public int openConnections() {
        return connections.size();
    }

    /**
     * Sends a Heartbeat to every connection.
     */
    public void heartbeat() throws IOException {
        JsonObject ping = new JsonObject();
        ping.addProperty("type", "Heartbeat");
        for (Socket socket : connections) {
            send(socket, ping);
        }
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Socket socket : connections) {
            socket.close();
        }
    }

    private void serve(Socket socket) throws IOException {
        connections.add(socket);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        daemon(() -> {
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    JsonObject request = JsonParser.parseString(line).getAsJsonObject();
                    received.add(request);
                    JsonObject reply = answer(request);
                    if (reply != null) {
                        send(socket, reply);
                    }
                }
            } catch (IOException e) {
                // closed
            }
            connections.remove(socket);
        });
    }

    private JsonObject answer(JsonObject request) {
        String type = str(request, "type");
        JsonObject reply = new JsonObject();
        if ("ContextRequest".equals(type)) {
            String newId = UUID.randomUUID().toString();
            contexts.add(newId);
            reply.addProperty("contextId", newId);
            return typed(reply, "CreateContextResponse");
        }
        String contextId = str(request, "contextId");
        if (contextId == null || !contexts.contains(contextId)) {
            return null;
        }
        reply.add("hwid", request.get("hwid"));
        if ("DeviceRegistrationRequest".equals(type)) {
            reply.add("token", request.get("token"));
            return typed(reply, "RegisterDeviceResponse");
        } else if ("UpdateUserIdentityRequest".equals(type)) {
            reply.add("userIdentity", request.get("userIdentity"));
            return typed(reply, "UpdateUserIdResponse");
        } else if ("UpdateLocationRequest".equals(type)) {
            reply.add("longitude", request.get("longitude"));
            reply.add("latitude", request.get("latitude"));
            return typed(reply, "UpdateDeviceLocationResponse");
        } else if ("NotificationOpenedRequest".equals(type)) {
            reply.add("notificationId", request.get("notificationId"));
            return typed(reply, "NotificationOpenedResponse");
        }
        return null;
    }

    private static JsonObject typed(JsonObject reply, String type) {
        reply.addProperty("type", type);
        return reply;
    }

    private static void send(Socket socket, JsonObject message) throws IOException {
        OutputStream out = socket.getOutputStream();
        synchronized (socket) {
            out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "EzPushServer");
        thread.setDaemon(true);
        thread.start();
    }
}
