package com.bralevo.unified.commons.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Told which button of an alert dialog was pressed; the extras are those the dialog was shown with.
 */
public interface AlertButtonListener {
    void onAlertButtonClicked(int requestId, int buttonType, @Nullable Bundle extras);
}
