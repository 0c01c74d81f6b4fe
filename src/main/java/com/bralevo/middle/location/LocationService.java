package com.bralevo.middle.location;

/**
 * The device's location, for the regulation checks.
 */
public interface LocationService {
}
