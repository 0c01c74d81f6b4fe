package com.bralevo.middle.ums;

/**
 * A UMS call found no connection to the server.
 */
public class UmsNoConnectionException extends Exception {
    public UmsNoConnectionException() {
        super("No connection to the UMS server");
    }
}
