package com.bralevo.unified.commons.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.bralevo.unified.commons.model.filter.Filter;
import com.bralevo.unified.commons.model.filter.FilteredItem;

/**
 * A game as the lobby lists it: its tile image and the user states that see it.
 */
public class LobbyGameInfo extends GameInfo implements FilteredItem {
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("filter")
    private Filter filter;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Nullable
    @Override
    public Filter getFilter() {
        return filter;
    }
}
