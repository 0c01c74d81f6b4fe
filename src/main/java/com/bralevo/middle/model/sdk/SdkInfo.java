package com.bralevo.middle.model.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * One SDK entry of the SDK config.
 */
public class SdkInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private String id;
    @SerializedName("key")
    private String key;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
