/*
 * Holds one lobby section that Gson reads from the keys "type", "element_id", "filter" and
 * "sticky", and exposes its filter through the FilteredItem interface.
 */
package com.bralevo.middle.model.config.lobby;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.bralevo.unified.commons.model.filter.Filter;
import com.bralevo.unified.commons.model.filter.FilteredItem;

/**
 * The default section model.
 * Represents on each lobby stage, e.g one list of category buttons or just view without items visualization.
 */
public class Section implements FilteredItem {

    @Nullable
    @SerializedName("type")
    private String type;
    @Nullable
    @SerializedName("element_id")
    private String id;
    @Nullable
    @SerializedName("filter")
    private Filter filter;
    /**
     * When the JSON omits it, the field keeps Java's default of false.
     */
    @SerializedName("sticky")
    private boolean sticky;

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    @Override
    public Filter getFilter() {
        return filter;
    }

    public boolean isSticky() {
        return sticky;
    }

    /**
     * Builds a new base Section, so unless a subclass overrides this it yields a plain Section
     * even when called on a subclass. The filter is duplicated through its own copy method, while
     * the strings are shared.
     */
    public Section copy() {
        Section section = new Section();
        section.type = type;
        section.id = id;
        section.filter = filter != null ? filter.copy() : null;
        section.sticky = sticky;
        return section;
    }
}
