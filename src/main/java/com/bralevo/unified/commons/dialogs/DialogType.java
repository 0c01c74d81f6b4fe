package com.bralevo.unified.commons.dialogs;

/**
 * Kind of the time-limit dialog, kept by name in the dialog's arguments.
 */
public enum DialogType {
    /** The session's playing time is up. */
    TIME_LIMIT
}
