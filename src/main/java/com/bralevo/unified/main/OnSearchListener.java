package com.bralevo.unified.main;

/**
 * Told the text to search for; null opens search without text.
 */
public interface OnSearchListener {
    void onSearch(String searchText);
}
