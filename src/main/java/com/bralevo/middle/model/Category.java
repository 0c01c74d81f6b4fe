package com.bralevo.middle.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A lobby category: its name and the ids of its games, in order.
 */
public class Category {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("games")
    private List<String> gameIds;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getGameIds() {
        return gameIds;
    }
}
