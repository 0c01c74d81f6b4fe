package com.bralevo.unified.commons.dialogs;

/**
 * Told when a link in the text of an alert dialog is tapped.
 */
public interface AlertUrlListener {
    void onAlertUrlClicked(int requestId, String url);
}
