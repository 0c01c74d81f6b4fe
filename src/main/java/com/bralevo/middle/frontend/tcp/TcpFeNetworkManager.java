/*
 * Does a front-end request over one short-lived TCP connection: it opens a socket, writes the
 * request and reads one line back. The call blocks inside the Single, so it runs on whatever
 * scheduler subscribes.
 */
package com.bralevo.middle.frontend.tcp;

import com.google.gson.Gson;
import com.bralevo.middle.frontend.FENetworkManager;
import com.bralevo.middle.frontend.entity.BootstrapRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import rx.Single;

/**
 * Sends the request as one line of JSON over a TCP socket and reads one line of JSON back.
 */
public class TcpFeNetworkManager implements FENetworkManager {
    private final String host;
    private final int port;
    private final Gson gson = new Gson();

    public TcpFeNetworkManager(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public <T> Single<T> postRequest(BootstrapRequest request, Class<T> responseType) {
        // Each subscription opens a new connection; nothing connects before that.
        return Single.fromCallable(() -> {
            try (Socket socket = new Socket(host, port)) {
                OutputStream out = socket.getOutputStream();
                // The newline ends the request; Gson's default compact output has no raw newline
                // in it.
                out.write((gson.toJson(request) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                // Reads up to the first newline only; anything the server sends after that is
                // dropped when the socket closes.
                String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
                // Null means the server closed the connection before sending a full line.
                if (line == null) {
                    throw new IOException("No answer from " + host + ":" + port);
                }
                return gson.fromJson(line, responseType);
            }
        });
    }
}
