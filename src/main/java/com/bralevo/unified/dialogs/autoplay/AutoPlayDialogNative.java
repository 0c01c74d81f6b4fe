package com.bralevo.unified.dialogs.autoplay;

import android.app.Dialog;
import android.os.Bundle;
import android.app.DialogFragment;

import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogListener;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogParams;

/**
 * The auto play dialog on a framework FragmentManager; it keeps the listener and settings it is
 * shown with.
 */
public class AutoPlayDialogNative extends DialogFragment {
    private AutoPlayDialogListener listener;
    private AutoPlayDialogParams params;

    public void setData(AutoPlayDialogListener listener, AutoPlayDialogParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.Theme_AlertDialog);
    }
}
