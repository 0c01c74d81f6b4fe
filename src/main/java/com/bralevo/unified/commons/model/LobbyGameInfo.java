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
    /**
     * 2 native, 3 HTML5, 4 live.
     */
    @SerializedName("engine_type")
    private int engineType;
    /**
     * The slot details the game details screen shows; absent for other games.
     */
    @SerializedName("lines")
    private Integer lines;
    @SerializedName("bets_per_line")
    private long[] betsPerLine;
    @SerializedName("formatted_bets_per_line")
    private String formattedBetsPerLine;
    @SerializedName("jackpot")
    private String jackpot;

    public String getImageUrl() {
        return imageUrl;
    }

    /** The game's icons: its image in every tile shape. */
    public Icons getIcons() {
        return imageUrl == null ? null : new Icons(imageUrl);
    }

    public static class Icons {
        private final String url;

        Icons(String url) {
            this.url = url;
        }

        public String getIcon10x10() {
            return url;
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Nullable
    @Override
    public Filter getFilter() {
        return filter;
    }

    public int getEngineType() {
        return engineType;
    }

    @Nullable
    public Integer getLines() {
        return lines;
    }

    /**
     * In hundredths of the currency unit.
     */
    @Nullable
    public long[] getBetsPerLine() {
        return betsPerLine;
    }

    @Nullable
    public String getFormattedBetsPerLine() {
        return formattedBetsPerLine;
    }

    @Nullable
    public String getJackpot() {
        return jackpot;
    }
}
