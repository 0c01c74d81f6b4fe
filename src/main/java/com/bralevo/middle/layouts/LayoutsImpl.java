/*
 * Looks up the current layout in the repository's layouts config on every call; both placeholder
 * getters read from that layout.
 */
package com.bralevo.middle.layouts;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.settings.Settings;

public class LayoutsImpl implements Layouts {
    private final Repository repository;

    public LayoutsImpl(Settings settings, Repository repository) {
        this.repository = repository;
    }

    @Override
    public Layout getCurrentLayout() {
        // The layout whose name equals the config's default name wins. If none does, the first
        // layout is returned, so the list must hold at least one layout.
        LayoutsConfig config = repository.getLayoutsConfig();
        for (Layout layout : config.getLayouts()) {
            if (layout.getName().equals(config.getDefaultLayout())) {
                return layout;
            }
        }
        return config.getLayouts().get(0);
    }

    @Override
    public String placeHolderImage() {
        return getCurrentLayout().getPlaceholderImage();
    }

    @Override
    public String placeholderBackgroundColor() {
        return getCurrentLayout().getPlaceholderBackgroundColor();
    }
}
