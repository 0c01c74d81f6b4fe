package com.bralevo.middle.frontend.multidomain.entity;

/**
 * The multi-domain request has no payload.
 */
public class MultiDomainRequestData {
}
