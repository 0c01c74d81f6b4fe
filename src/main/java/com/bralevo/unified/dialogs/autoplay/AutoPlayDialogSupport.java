/*
 * Shows the auto play stop dialog from a support-library fragment. The caller passes the listener
 * and params through setData before the fragment is shown, and onCreateDialog hands them with the
 * activity to AutoPlayDialogNative.create.
 */
package com.bralevo.unified.dialogs.autoplay;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogListener;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogParams;

/**
 * The auto play stop dialog on a support FragmentManager, as AutoPlayDialogNative.
 */
public class AutoPlayDialogSupport extends DialogFragment {
    private AutoPlayDialogListener listener;
    private AutoPlayDialogParams params;

    public void setData(AutoPlayDialogListener listener, AutoPlayDialogParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener and params live only in fields, not in the arguments, so retaining the
        // instance keeps them through a configuration change where a recreated fragment would have
        // them null.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return AutoPlayDialogNative.create(getActivity(), listener, params);
    }
}
