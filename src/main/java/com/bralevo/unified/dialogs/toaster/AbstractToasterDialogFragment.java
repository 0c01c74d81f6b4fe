package com.bralevo.unified.dialogs.toaster;

import android.app.Activity;
import android.app.Dialog;

/**
 * What ToasterDelegate needs from the dialog fragment that hosts it, support or native.
 */
public interface AbstractToasterDialogFragment {
    Activity getFragmentActivity();

    Dialog getDialog();

    void dismissFragmentAllowingStateLoss();
}
