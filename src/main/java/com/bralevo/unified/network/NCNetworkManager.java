package com.bralevo.unified.network;

import com.bralevo.core.client.api.EventManager;
import com.bralevo.core.client.api.IConnector;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.api.IService;
import com.bralevo.core.client.api.MessageResolver;
import com.bralevo.core.client.services.proxy.ServicesProxy;
import com.bralevo.core.messages.api.Message;
import com.bralevo.core.messages.api.RequestMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

import rx.Observable;
import rx.subjects.AsyncSubject;
import rx.subscriptions.Subscriptions;

/**
 * One connection to the game/UMS server: a TCP (TLS when asked) socket with a reader thread.
 * Requests go out through the service proxies; each incoming frame is decoded by the resolver and
 * handed, on the reader thread, to the handlers registered for its class.
 */
public class NCNetworkManager implements IConnector {
    private static final int CONNECT_TIMEOUT_MS = 15000;

    private final Socket socket;
    private final DataOutputStream out;
    private final MessageResolver resolver = new MessageResolver();
    private final EventManager eventManager = new EventManager();
    private final AsyncSubject<Void> disconnected = AsyncSubject.create();
    private volatile boolean offline;

    /**
     * Connects at once; a refused or unreachable address throws.
     */
    public NCNetworkManager(String address, int port, boolean sslEnabled) throws IOException {
        socket = sslEnabled ? SSLSocketFactory.getDefault().createSocket() : new Socket();
        socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        final DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        Thread reader = new Thread(() -> read(in), "NCNetworkManager reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(DataInputStream in) {
        try {
            while (true) {
                MessageResolver.Frame frame = MessageResolver.Frame.read(in);
                try {
                    Message message = resolver.decode(frame);
                    if (message != null) {
                        eventManager.dispatch(message);
                    }
                } catch (RuntimeException e) {
                    // A bad body or a failing handler loses this message, not the connection.
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // The connection has ended.
        } finally {
            // Later requests are dropped rather than written to the dead socket.
            offline = true;
            close();
            disconnected.onNext(null);
            disconnected.onCompleted();
        }
    }

    /**
     * Emits once the connection has ended, by the server or by close(); late subscribers see it too.
     */
    public Observable<Void> getDisconnectObservable() {
        return disconnected;
    }

    /**
     * A proxy of the service interface: each call sends its request on this connection.
     */
    @SuppressWarnings("unchecked")
    public <T extends IService> T getServiceImplementation(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new ServicesProxy(this, service));
    }

    public <T extends Message> void registerEventHandler(IEventHandler<T> handler, Class<T> type) {
        resolver.addType(type);
        eventManager.registerEventHandler(handler, type);
    }

    public <T extends Message> void removeHandler(IEventHandler<T> handler, Class<T> type) {
        eventManager.removeHandler(handler, type);
    }

    /**
     * The messages of one class as a stream; unsubscribing removes its handler.
     */
    public <T extends Message> Observable<T> registerEventHandler(final Class<T> type) {
        return Observable.create(subscriber -> {
            final IEventHandler<T> handler = subscriber::onNext;
            registerEventHandler(handler, type);
            subscriber.add(Subscriptions.create(() -> removeHandler(handler, type)));
        });
    }

    /**
     * While offline, requests are not sent; the manager goes offline when its connection ends.
     */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isOffline() {
        return offline;
    }

    @Override
    public MessageResolver getResolver() {
        return resolver;
    }

    @Override
    public EventManager getEventManager() {
        return eventManager;
    }

    @Override
    public void write(RequestMessage message) throws IOException {
        if (offline) {
            return;
        }
        MessageResolver.Frame frame = resolver.encode(message);
        synchronized (out) {
            frame.write(out);
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // Already closed.
        }
    }
}
