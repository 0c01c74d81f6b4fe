package com.bralevo.middle.frontend.multidomain;

import android.content.Context;

import com.bralevo.middle.data.Repository;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import rx.Single;

/**
 * A domain answers when the game gateway (OGW) accepts a connection on it, at the environment
 * config's port.
 */
public class OgwDomainResolver implements DomainResolver {
    private static final int TIMEOUT_MILLIS = 5000;

    private final Repository repository;

    public OgwDomainResolver(Context context, Repository repository) {
        this.repository = repository;
    }

    @Override
    public Single<String> getAvailableDomain(List<String> domains) {
        return Single.fromCallable(() -> {
            int port = repository.getLicenseeEnvironmentConfig().getPort();
            for (String domain : domains) {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(domain, port), TIMEOUT_MILLIS);
                    return domain;
                } catch (Exception e) {
                    // no answer: try the next domain
                }
            }
            return null;
        });
    }
}
