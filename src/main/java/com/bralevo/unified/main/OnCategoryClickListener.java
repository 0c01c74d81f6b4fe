package com.bralevo.unified.main;

import com.bralevo.middle.model.Category;

/**
 * Told which category was tapped.
 */
public interface OnCategoryClickListener {
    void onCategoryClicked(Category category);
}
