package com.bralevo.unified.commons.dialogs.autoplay;

/**
 * Listener of the auto play stop dialog, handed to it by CommonDialogs.showAutoPlayDialog.
 */
public interface AutoPlayDialogListener {
    /**
     * The button pressed: 107 (Yes) stops the auto play, 108 (No) lets it run on.
     */
    void onAutoPlayDialogButtonClicked(int buttonId);
}
