package com.bralevo.unified.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextClock;

/**
 * A strip with the time, for screens that hide the system's status bar.
 */
public class TimeStatusBarView extends TextClock {

    public TimeStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
