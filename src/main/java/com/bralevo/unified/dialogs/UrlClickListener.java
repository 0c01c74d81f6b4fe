package com.bralevo.unified.dialogs;

/**
 * Told which link of a text was tapped.
 */
public interface UrlClickListener {
    void onUrlClicked(String url);
}
