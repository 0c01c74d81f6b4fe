package com.bralevo.unified.commons.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.bralevo.unified.commons.model.filter.Filter;
import com.bralevo.unified.commons.model.filter.FilteredItem;

import java.util.Collections;
import java.util.List;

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
    /**
     * The game's package, for games that are downloaded before they are played.
     */
    @SerializedName("download_url")
    private String downloadUrl;
    @SerializedName("screenshots")
    private List<String> screenshots;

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

    @Nullable
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * The addresses of the game's screenshots; none when the config lists none.
     */
    public List<String> getScreenshots() {
        return screenshots != null ? screenshots : Collections.<String>emptyList();
    }
}
