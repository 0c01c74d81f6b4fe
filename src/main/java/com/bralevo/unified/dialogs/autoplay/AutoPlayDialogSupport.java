package com.bralevo.unified.dialogs.autoplay;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogListener;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogParams;

/**
 * The auto play dialog on a support FragmentManager; it keeps the listener and settings it is
 * shown with.
 */
public class AutoPlayDialogSupport extends DialogFragment {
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
