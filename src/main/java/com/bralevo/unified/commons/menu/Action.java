package com.bralevo.unified.commons.menu;

/**
 * The menu item a screen stands for, highlighted while the screen shows.
 */
public enum Action {
    None,
    Home
}
