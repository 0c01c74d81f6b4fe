package com.bralevo.unified.commons.model;

import com.google.gson.annotations.SerializedName;

/**
 * A game as the config describes it.
 */
public class GameInfo {
    @SerializedName("id")
    protected String id;
    @SerializedName("name")
    protected String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
