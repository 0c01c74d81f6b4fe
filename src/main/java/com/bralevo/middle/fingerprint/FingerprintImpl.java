package com.bralevo.middle.fingerprint;

import android.content.Context;

public class FingerprintImpl implements FingerprintManager {
    private final Context context;

    public FingerprintImpl(Context context) {
        this.context = context;
    }
}
