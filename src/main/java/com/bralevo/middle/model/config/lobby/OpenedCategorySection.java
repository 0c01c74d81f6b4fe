package com.bralevo.middle.model.config.lobby;

import com.google.gson.annotations.SerializedName;

/**
 * A category shown open with its game tiles (the grid_layout_* ids).
 */
public class OpenedCategorySection extends Section {
    @SerializedName("tile_id")
    private String tileId;

    /**
     * The style id of the section's game tiles.
     */
    public String getTileId() {
        return tileId;
    }
}
