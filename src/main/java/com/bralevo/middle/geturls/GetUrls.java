package com.bralevo.middle.geturls;

import rx.Completable;

/**
 * The URLs of the server's web pages.
 */
public interface GetUrls {
    /**
     * Asks the server for the URL of every UrlType and keeps them.
     */
    Completable loadPredefinedUrls();

    /**
     * The kept URL of the id, ready to open; empty when none is kept.
     */
    String getUrlFromCache(String urlId);
}
