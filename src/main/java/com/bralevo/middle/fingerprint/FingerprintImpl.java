/*
 * Fingerprint login backed by the support library's FingerprintManagerCompat and a private
 * preferences file named "fingerprint". setUp stores the user name and password, and refuse stores
 * a flag; canBeSetUp reads both. authenticate turns one sensor read into a Completable.
 */
package com.bralevo.middle.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import rx.Completable;

/**
 * Asks the device's fingerprint sensor; the player's name and password are kept in the app's
 * private preferences.
 */
public class FingerprintImpl implements FingerprintManager {
    private static final String PREFERENCES = "fingerprint";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    /**
     * Once set, this flag is never cleared here, so canBeSetUp stays false from then on.
     */
    private static final String REFUSED = "refused";
    private final Context context;

    public FingerprintImpl(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Needs both sensor hardware and at least one enrolled fingerprint.
     */
    private boolean isAvailable() {
        FingerprintManagerCompat sensor = FingerprintManagerCompat.from(context);
        return sensor.isHardwareDetected() && sensor.hasEnrolledFingerprints();
    }

    @Override
    public boolean canBeSetUp() {
        // After setUp the user name is stored, so the answer becomes false. It is also false after
        // refuse, even when nothing was set up.
        return isAvailable() && !preferences().contains(USERNAME) && !preferences().getBoolean(REFUSED, false);
    }

    @Override
    public String getUsername() {
        // Stored credentials are kept when the sensor becomes unavailable; they are only hidden
        // behind a null user name.
        return isAvailable() ? preferences().getString(USERNAME, null) : null;
    }

    @Override
    public String getPassword() {
        return preferences().getString(PASSWORD, null);
    }

    @Override
    public void setUp(String username, String password) {
        preferences().edit().putString(USERNAME, username).putString(PASSWORD, password).apply();
    }

    @Override
    public void refuse() {
        preferences().edit().putBoolean(REFUSED, true).apply();
    }

    @Override
    public Completable authenticate() {
        return Completable.fromEmitter(emitter -> {
            CancellationSignal cancel = new CancellationSignal();
            // Unsubscribing cancels the signal, which stops the sensor read.
            emitter.setCancellation(cancel::cancel);
            FingerprintManagerCompat.from(context).authenticate(null, 0, cancel, new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    emitter.onCompleted();
                }

                @Override
                public void onAuthenticationFailed() {
                    // One unrecognized finger ends the Completable with an error, so a retry needs
                    // a new subscription.
                    emitter.onError(new Exception("Fingerprint not recognized"));
                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    emitter.onError(new Exception(String.valueOf(errString)));
                }
            }, null);
        });
    }
}
