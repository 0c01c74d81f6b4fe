package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.sdk.SdkInfo;

import java.util.Collections;
import java.util.List;

/**
 * The SDK file of the config: the outside SDKs the app starts, with their keys.
 */
public class LicenseeSdkConfig {
    @SerializedName("sdks")
    private List<SdkInfo> sdks;

    public List<SdkInfo> getSdks() {
        return sdks != null ? sdks : Collections.<SdkInfo>emptyList();
    }
}
