package com.bralevo.middle.model.config.lobby;

import com.google.gson.Gson;

/**
 * One slot of the top bar (left, center, right...).
 */
public class NavigationSection extends Section {
    private static final Gson GSON = new Gson();

    @Override
    public NavigationSection copy() {
        // Section's fields are private, so the copy goes through its JSON form.
        return GSON.fromJson(GSON.toJson(this), NavigationSection.class);
    }
}
