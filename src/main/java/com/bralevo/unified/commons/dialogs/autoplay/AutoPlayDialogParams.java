package com.bralevo.unified.commons.dialogs.autoplay;

/**
 * Settings of the auto play dialog, handed to it by CommonDialogs.showAutoPlayDialog.
 */
public class AutoPlayDialogParams {
}
