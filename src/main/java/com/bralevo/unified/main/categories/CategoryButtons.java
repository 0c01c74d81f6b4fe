/*
 * Static builders for the categories sections' buttons. button makes one AppCompatButton per
 * category, labelled with its name, styled when a section style exists and wired to the listener.
 * row puts such buttons in order into a LinearLayout inside a full-width HorizontalScrollView and
 * applies the section background to the scroll view.
 */
package com.bralevo.unified.main.categories;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

/**
 * The category buttons the categories sections show, styled by the section's "category_button".
 */
public final class CategoryButtons {

    private CategoryButtons() {
    }

    public static Button button(Context context, final Category category, Style sectionStyle, final OnCategoryClickListener listener) {
        Button button = new AppCompatButton(context);
        button.setText(category.getName());
        // Without a section style the button keeps the platform look; otherwise the section's
        // "category_button" content style is applied.
        if (sectionStyle != null) {
            StyleHelper.applyButtonStyle(button, sectionStyle.getContentStyle("category_button"), true);
        }
        // The listener is called with no null check, so callers must pass one.
        button.setOnClickListener(v -> listener.onCategoryClicked(category));
        return button;
    }

    /** The categories side by side in one scrolling row. */
    public static HorizontalScrollView row(Context context, List<Category> categories, Style sectionStyle, OnCategoryClickListener listener) {
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A LinearLayout defaults to horizontal orientation, so the buttons sit side by side and
        // overflow into the scroll.
        LinearLayout row = new LinearLayout(context);
        for (Category category : categories) {
            row.addView(button(context, category, sectionStyle, listener));
        }
        scroll.addView(row);
        // The background goes on the scroll view, so it covers the full row width rather than just
        // the buttons.
        StyleHelper.applyBackground(scroll, sectionStyle);
        return scroll;
    }
}
