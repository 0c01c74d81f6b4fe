/*
 * Request sent to the front-end server for the domain list: a fixed type name, a correlation id
 * and a data object with no payload.
 */
package com.bralevo.middle.frontend.multidomain.entity;

/**
 * Asks the front-end server for the domain list.
 */
public class MultiDomainRequest {
    private final String type = "MultiDomainRequest";
    private final String correlationId;
    private final MultiDomainRequestData data;

    public MultiDomainRequest(String correlationId, MultiDomainRequestData data) {
        this.correlationId = correlationId;
        this.data = data;
    }
}
