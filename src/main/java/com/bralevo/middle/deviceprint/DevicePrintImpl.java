package com.bralevo.middle.deviceprint;

import android.content.Context;

import com.bralevo.middle.model.config.LicenseeSdkConfig;

/**
 * No device-print SDK is named in the SDK list this app reads, so there is nothing to start.
 */
public class DevicePrintImpl implements DevicePrint {
    private final Context context;

    public DevicePrintImpl(Context context) {
        this.context = context;
    }

    @Override
    public void init(LicenseeSdkConfig sdkConfig) {
    }
}
