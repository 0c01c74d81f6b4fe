package com.bralevo.middle.model.config.lobby;

/**
 * A row of category buttons (the categories_menu_* ids).
 */
public class CategoriesSection extends Section {
}
