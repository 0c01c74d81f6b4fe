package com.bralevo.unified.commons.dialogs;

/**
 * Told when the checkbox of an alert dialog (such as "don't show again") changes.
 */
public interface AlertCheckBoxListener {
    void onAlertCheckBoxStateChanged(int requestId, boolean checked);
}
