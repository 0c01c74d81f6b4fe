package com.bralevo.middle.frontend.entity;

/**
 * The envelope of a request to the front-end server.
 */
public class BootstrapRequest {
    private final String correlationId;
    private final BootstrapData data;

    public BootstrapRequest(String correlationId, BootstrapData data) {
        this.correlationId = correlationId;
        this.data = data;
    }
}
