package com.bralevo.middle.frontend.multidomain;

import java.net.URI;

public final class MultiDomainUtils {
    private MultiDomainUtils() {
    }

    /**
     * Puts domain in place of the URL's host, keeping scheme, port and path. A bare host, such as
     * a game server address, is replaced whole.
     */
    public static String replaceWithDomain(String url, String domain) {
        URI uri = URI.create(url);
        if (uri.getHost() == null) {
            return domain;
        }
        int start = url.indexOf(uri.getRawAuthority()) + (uri.getRawUserInfo() != null ? uri.getRawUserInfo().length() + 1 : 0);
        return url.substring(0, start) + domain + url.substring(start + uri.getHost().length());
    }
}
