package com.bralevo.middle.model.promotions;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.bralevo.unified.commons.model.filter.Filter;
import com.bralevo.unified.commons.model.filter.FilteredItem;

/**
 * One promotion of the config.
 */
public class PromotionInfo implements FilteredItem {
    @SerializedName("id")
    private String id;
    @SerializedName("path")
    private String path;
    @SerializedName("filter")
    private Filter filter;

    public String getId() {
        return id;
    }

    /**
     * The promotion's page path, as links to it name it.
     */
    public String getPath() {
        return path;
    }

    @Nullable
    @Override
    public Filter getFilter() {
        return filter;
    }
}
