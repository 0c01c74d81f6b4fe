package com.bralevo.middle.push.ezpush.sdk;

/**
 * Where the ezPush server listens.
 */
public interface IConnectionDetails {
    String getServerIp();

    int getServerPort();

    boolean useSSL();
}
