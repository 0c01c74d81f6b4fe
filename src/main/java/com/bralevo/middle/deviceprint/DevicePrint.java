package com.bralevo.middle.deviceprint;

import com.bralevo.middle.model.config.LicenseeSdkConfig;

/**
 * The device print (device identification) SDK, started from the config's SDK list.
 */
public interface DevicePrint {
    void init(LicenseeSdkConfig sdkConfig);
}
