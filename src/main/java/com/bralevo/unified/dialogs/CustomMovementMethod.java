/*
 * Reads a tap at the point the finger lifts, finds the link under it and hands its address to the
 * listener, leaving every other touch to LinkMovementMethod.
 */
package com.bralevo.unified.dialogs;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link taps of a text go to a UrlClickListener instead of the system's browser.
 */
public class CustomMovementMethod extends LinkMovementMethod {
    private UrlClickListener urlClickListener;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only a finger lift with a listener set is checked; other events, or a method built
        // without a listener, behave as a plain LinkMovementMethod.
        if (event.getAction() == MotionEvent.ACTION_UP && urlClickListener != null) {
            Layout layout = widget.getLayout();
            // Turns the touch point into text layout coordinates by removing the padding and
            // adding the scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            // The line comes from the height, then the character offset within that line from the
            // horizontal position.
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length > 0) {
                // When spans overlap at that offset, the first one returned is used.
                urlClickListener.onUrlClicked(links[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Leaving the listener unset builds a method that acts as a plain LinkMovementMethod.
     */
    public static class Builder {
        private UrlClickListener urlClickListener;

        public Builder withUrlClickListener(UrlClickListener urlClickListener) {
            this.urlClickListener = urlClickListener;
            return this;
        }

        public CustomMovementMethod build() {
            CustomMovementMethod method = new CustomMovementMethod();
            method.urlClickListener = urlClickListener;
            return method;
        }
    }
}
