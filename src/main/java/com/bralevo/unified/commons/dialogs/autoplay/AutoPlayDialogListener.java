package com.bralevo.unified.commons.dialogs.autoplay;

/**
 * Listener of the auto play dialog, handed to it by CommonDialogs.showAutoPlayDialog.
 */
public interface AutoPlayDialogListener {
}
