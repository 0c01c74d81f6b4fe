package com.bralevo.middle.model.config.lobby;

import android.support.annotation.Nullable;

import com.bralevo.middle.model.config.lobby.style.Style;

import java.util.Map;

/**
 * The styles of the lobby's elements, keyed by element id.
 */
public class LobbyStyles {
    private final Map<String, Style> styleMap;

    public LobbyStyles(Map<String, Style> styleMap) {
        this.styleMap = styleMap;
    }

    @Nullable
    public Style getConfigStyle(String id) {
        return styleMap.get(id);
    }
}
