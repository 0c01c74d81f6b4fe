/*
 * Centres a single ProgressView, built with the platform's large progress style, inside a
 * FrameLayout at its own wrap-content size; getProgressView gives callers the spinner to pause or
 * style.
 */
package com.bralevo.unified.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * A full-screen spinner.
 */
public class LoadingView extends FrameLayout {
    private final ProgressView progressView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing progressBarStyleLarge as defStyleAttr replaces ProgressView's horizontal-bar
        // default.
        progressView = new ProgressView(context, null, android.R.attr.progressBarStyleLarge);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ProgressView getProgressView() {
        return progressView;
    }
}
