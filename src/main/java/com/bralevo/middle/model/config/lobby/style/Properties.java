/*
 * Tile-style settings of a screen style. The copy constructor clones one, and
 * applySharedConfigProperties fills its gaps from a shared style, so values set on the screen win.
 */
package com.bralevo.middle.model.config.lobby.style;

import com.google.gson.annotations.SerializedName;

/**
 * A screen style's "properties": which tile styles its game lists use.
 */
public class Properties {
    @SerializedName("game_tile_style")
    private String gameTileStyle;
    @SerializedName("grid_game_tile_style")
    private String gridGameTileStyle;
    @SerializedName("list_game_tile_style")
    private String listGameTileStyle;
    @SerializedName("height_without_title")
    private boolean heightWithoutTitle;

    public Properties() {
    }

    /**
     * Copying each field means filling the copy's gaps leaves the source untouched.
     */
    public Properties(Properties copy) {
        gameTileStyle = copy.gameTileStyle;
        gridGameTileStyle = copy.gridGameTileStyle;
        listGameTileStyle = copy.listGameTileStyle;
        heightWithoutTitle = copy.heightWithoutTitle;
    }

    /**
     * Fills the values this one leaves unset from the shared style's properties.
     */
    public void applySharedConfigProperties(Properties shared) {
        // Null means unset for the three strings; an empty string counts as set and is kept.
        if (gameTileStyle == null) {
            gameTileStyle = shared.gameTileStyle;
        }
        if (gridGameTileStyle == null) {
            gridGameTileStyle = shared.gridGameTileStyle;
        }
        if (listGameTileStyle == null) {
            listGameTileStyle = shared.listGameTileStyle;
        }
        // A boolean can't be unset, so false is treated as unset. A shared true turns it on, and a
        // screen can't keep false over a shared true.
        if (!heightWithoutTitle) {
            heightWithoutTitle = shared.heightWithoutTitle;
        }
    }

    public String getGameTileStyle() {
        return gameTileStyle;
    }

    public String getGridGameTileStyle() {
        return gridGameTileStyle;
    }

    public String getListGameTileStyle() {
        return listGameTileStyle;
    }

    public boolean isHeightWithoutTitle() {
        return heightWithoutTitle;
    }
}
