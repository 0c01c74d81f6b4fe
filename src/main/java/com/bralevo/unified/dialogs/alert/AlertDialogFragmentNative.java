/*
 * Hosts an Alert in a framework DialogFragment: the dialog is built from the fragment's arguments,
 * and the fragment gives Alert its context, listeners and a way to close itself.
 */
package com.bralevo.unified.dialogs.alert;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.bralevo.unified.dialogs.alert.list.OnItemClickListener;

/**
 * An Alert on a framework FragmentManager.
 */
public class AlertDialogFragmentNative extends DialogFragment implements Alert.Host {
    OnItemClickListener onItemClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built from the arguments each time, so a recreated fragment shows the same content.
        return Alert.createDialog(this, getArguments());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Alert.onCancel(this, getArguments());
    }

    @Override
    public Object getParentListener() {
        // Null when the fragment was added straight to the activity's manager; Alert then turns to
        // the activity.
        return getParentFragment();
    }

    @Override
    public Object getActivityListener() {
        return getActivity();
    }

    @Override
    public OnItemClickListener getItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public void dismissAlert() {
        // Does nothing once the fragment is detached; otherwise the removal runs at once instead
        // of waiting for the next pass.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
            getFragmentManager().executePendingTransactions();
        }
    }
}
