package com.bralevo.middle.push.ezpush.sdk.net;

import com.bralevo.middle.push.ezpush.sdk.EzPushMessageHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

import javax.net.ssl.SSLSocketFactory;

/**
 * A socket to the ezPush server, TLS when asked. Framing: one JSON object per line (UTF-8, ended by
 * '\n') each way. Its reader thread tells the handler when it starts and hands it every line.
 */
public class TCPChannel {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Socket socket;
    private final OutputStream out;
    private volatile boolean running = true;

    public TCPChannel(String ip, int port, boolean ssl, final EzPushMessageHandler handler) throws IOException {
        socket = ssl ? SSLSocketFactory.getDefault().createSocket(ip, port) : new Socket(ip, port);
        out = socket.getOutputStream();
        final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.onConnected();
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        handler.onMessage(line);
                    }
                } catch (IOException e) {
                    // closed
                }
                kill();
            }
        }, "ezPush reader");
        reader.setDaemon(true);
        reader.start();
    }

    public boolean isRunning() {
        return running;
    }

    public void kill() {
        running = false;
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public void write(String json) {
        try {
            out.write((json + "\n").getBytes(UTF_8));
            out.flush();
        } catch (IOException e) {
            kill();
        }
    }
}
