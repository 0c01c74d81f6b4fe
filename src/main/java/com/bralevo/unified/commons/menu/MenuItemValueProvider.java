package com.bralevo.unified.commons.menu;

/**
 * Gives the in-game menu the values its items show.
 */
public interface MenuItemValueProvider {
}
