package com.bralevo.middle.model.menu;

/**
 * An item of the lobby's menu, by its id.
 */
public class MenuItemStyle {
    private final String id;

    public MenuItemStyle(String id) {
        this.id = id;
    }
}
