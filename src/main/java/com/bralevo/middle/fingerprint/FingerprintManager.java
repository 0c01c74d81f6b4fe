package com.bralevo.middle.fingerprint;

import rx.Completable;

/**
 * Fingerprint login, given by MiddleLayer.getFingerprintManager: a fingerprint the device
 * recognizes unlocks the saved user name and password of one player.
 */
public interface FingerprintManager {
    /**
     * Whether to offer fingerprint login: the device reads fingerprints, has one enrolled, none is
     * set up yet and the player did not refuse it.
     */
    boolean canBeSetUp();

    /**
     * The player a fingerprint logs in; null when none is set up or the device cannot read one.
     */
    String getUsername();

    String getPassword();

    void setUp(String username, String password);

    /**
     * Fingerprint login is not offered again.
     */
    void refuse();

    /**
     * Completes when the sensor recognizes an enrolled fingerprint, fails when it does not;
     * unsubscribing stops the sensor.
     */
    Completable authenticate();
}
