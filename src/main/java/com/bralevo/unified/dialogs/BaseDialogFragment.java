package com.bralevo.unified.dialogs;

import android.app.DialogFragment;
import android.support.annotation.IdRes;
import android.view.View;

/**
 * A framework dialog fragment that looks up views of its own layout.
 */
public class BaseDialogFragment extends DialogFragment {

    protected View findViewById(@IdRes int id) {
        return getView() == null ? null : getView().findViewById(id);
    }
}
