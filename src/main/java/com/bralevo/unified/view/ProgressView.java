/*
 * A ProgressBar with a fixed range of 0 to 100 and the horizontal style by default. It drops to
 * half opacity while paused and can take its tint from a lobby Style's active-progress colour
 * string.
 */
package com.bralevo.unified.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.bralevo.middle.model.config.lobby.style.Style;

/**
 * A download's progress, in percent; paused, it shows dimmed.
 */
public class ProgressView extends ProgressBar {

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        // Two-argument construction, the path used when inflating from XML, picks the horizontal
        // bar style.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the max is always 100 and setProgress takes a
        // percentage.
        setMax(100);
    }

    public void setPaused(boolean paused) {
        setAlpha(paused ? 0.5f : 1f);
    }

    /** The style's progress colour, where it has one. */
    public void applyStyle(Style style) {
        if (style != null && style.getProgressActiveColor() != null) {
            try {
                // Color.parseColor throws IllegalArgumentException on an unparseable string; it is
                // caught, so a bad colour leaves the current tint unchanged.
                setProgressTintList(ColorStateList.valueOf(Color.parseColor(style.getProgressActiveColor())));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
