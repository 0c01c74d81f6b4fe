package com.bralevo.core.client.api;

/**
 * Marker for a server service interface driven by ServicesProxy.
 */
public interface IService {
}
