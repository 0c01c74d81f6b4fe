package com.bralevo.unified.commons.dialogs;

/**
 * Kind of the time-limit dialog, kept by name in the dialog's arguments. Its kinds come with the
 * callers that show that dialog.
 */
public enum DialogType {
}
