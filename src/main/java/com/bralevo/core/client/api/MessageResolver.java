package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.Message;
import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The codec of a connection. A frame on the TCP stream is the message id (4 bytes, big-endian),
 * the body length in bytes (4 bytes, big-endian) and the body: the message's fields as UTF-8 JSON,
 * written and read by Gson. The resolver maps the id of each registered message class back to the
 * class, so incoming bodies decode into it.
 */
public class MessageResolver {
    private static final Gson GSON = new Gson();
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Map<Integer, Class<? extends Message>> types = new ConcurrentHashMap<>();

    /**
     * Registers a message class under the id its instances carry; the class needs a no-arg
     * constructor.
     */
    public void addType(Class<? extends Message> type) {
        try {
            types.put(type.newInstance().getId(), type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot register " + type.getName(), e);
        }
    }

    public Frame encode(Message message) {
        return new Frame(message.getId(), GSON.toJson(message));
    }

    /**
     * Returns null for an id whose class was never registered.
     */
    public Message decode(Frame frame) {
        Class<? extends Message> type = types.get(frame.id);
        return type == null ? null : GSON.fromJson(frame.body, type);
    }

    /**
     * One message on the stream: its id and its JSON body.
     */
    public static class Frame {
        public final int id;
        public final String body;

        public Frame(int id, String body) {
            this.id = id;
            this.body = body;
        }

        public static Frame read(DataInputStream in) throws IOException {
            int id = in.readInt();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            return new Frame(id, new String(body, UTF_8));
        }

        public void write(DataOutputStream out) throws IOException {
            byte[] bytes = body.getBytes(UTF_8);
            out.writeInt(id);
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }
    }
}
