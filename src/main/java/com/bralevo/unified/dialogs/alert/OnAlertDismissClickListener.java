package com.bralevo.unified.dialogs.alert;

/**
 * Closes the alert that a list item belongs to.
 */
public interface OnAlertDismissClickListener {
    void dismissDialog();
}
