package com.bralevo.middle.layouts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The layouts file of the config: the layouts offered and the one in use.
 */
public class LayoutsConfig {
    @SerializedName("default")
    private String defaultLayout;
    @SerializedName("layouts")
    private List<Layout> layouts;

    public String getDefaultLayout() {
        return defaultLayout;
    }

    public List<Layout> getLayouts() {
        return layouts;
    }
}
