package com.bralevo.middle.layouts;

import com.google.gson.annotations.SerializedName;

/**
 * One lobby layout of the config: its name and the placeholder shown for a missing image.
 */
public class Layout {
    @SerializedName("name")
    private String name;
    @SerializedName("placeholder_image")
    private String placeholderImage;
    @SerializedName("placeholder_background_color")
    private String placeholderBackgroundColor;

    public String getName() {
        return name;
    }

    public String getPlaceholderImage() {
        return placeholderImage;
    }

    public String getPlaceholderBackgroundColor() {
        return placeholderBackgroundColor;
    }
}
