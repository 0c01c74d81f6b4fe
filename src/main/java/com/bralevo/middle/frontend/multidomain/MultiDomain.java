package com.bralevo.middle.frontend.multidomain;

import rx.Completable;

/**
 * Picks a working domain and moves server URLs onto it.
 */
public interface MultiDomain {
    Completable initializeByCdn();

    Completable initializeByOgw();

    Completable checkInitializationByCdn();

    Completable checkInitializationByOgw();

    /**
     * Asks the front-end server for the current domain list and keeps it for the next start.
     */
    Completable updateDomains();

    String processUrl(String url);

    boolean enabled();

    String convertUrlIdToMultiDomain(String urlType);
}
