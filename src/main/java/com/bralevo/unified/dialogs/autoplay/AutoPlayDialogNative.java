/*
 * Shows the auto play stop question from the given params with Yes and No buttons and hands the
 * pressed button's id to the listener. setData must run before the dialog is created, since
 * onCreateDialog passes both values to create. Pressing either button closes the dialog, as
 * AlertDialog does on its own.
 */
package com.bralevo.unified.dialogs.autoplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogListener;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogParams;
import com.bralevo.unified.commons.localization.I18N;

/**
 * The auto play stop dialog on a framework FragmentManager: it asks the params' question and
 * reports Yes (107) or No (108) to the listener. The instance is kept across configuration
 * changes, with its listener.
 */
public class AutoPlayDialogNative extends DialogFragment {
    private AutoPlayDialogListener listener;
    private AutoPlayDialogParams params;

    /**
     * Call before show: create reads the params' message and the buttons call the listener.
     */
    public void setData(AutoPlayDialogListener listener, AutoPlayDialogParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are not written to any Bundle, so keeping the instance is what carries them
        // through the activity's recreation.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the hosting activity as the dialog's context.
        return create(getActivity(), listener, params);
    }

    /**
     * Static and package visible, taking context, listener and params as arguments rather than
     * reading fields.
     */
    static Dialog create(Context context, AutoPlayDialogListener listener, AutoPlayDialogParams params) {
        // Labels come from I18N, so a language file lacking a key shows the key itself as the
        // label.
        return new AlertDialog.Builder(context)
                .setMessage(params.getMessage())
                .setPositiveButton(I18N.get("LOBBY_POPUP_YES"),
                        (dialog, which) -> listener.onAutoPlayDialogButtonClicked(AlertDialogConstants.BUTTON_POSITIVE_ID))
                .setNegativeButton(I18N.get("LOBBY_POPUP_NO"),
                        (dialog, which) -> listener.onAutoPlayDialogButtonClicked(AlertDialogConstants.BUTTON_NEGATIVE_ID))
                .create();
    }
}
