package com.bralevo.middle.fingerprint;

/**
 * Fingerprint login, given by MiddleLayer.getFingerprintManager.
 */
public interface FingerprintManager {
}
