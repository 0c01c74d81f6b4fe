package com.bralevo.middle.model.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * One tag an analytics action sets: name and value may hold event placeholders.
 */
public class TagInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;
    @SerializedName("type")
    private String type;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
