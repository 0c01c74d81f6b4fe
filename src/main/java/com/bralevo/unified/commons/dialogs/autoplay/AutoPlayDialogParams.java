package com.bralevo.unified.commons.dialogs.autoplay;

/**
 * Settings of the auto play stop dialog, handed to it by CommonDialogs.showAutoPlayDialog: the
 * question it asks.
 */
public class AutoPlayDialogParams {
    private final String message;

    public AutoPlayDialogParams(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
