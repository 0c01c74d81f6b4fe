/*
 * Hosts an Alert in a support DialogFragment, the twin of the framework host: the dialog comes
 * from the arguments, and the fragment supplies context, listeners and closing.
 */
package com.bralevo.unified.dialogs.alert;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bralevo.unified.dialogs.alert.list.OnItemClickListener;

/**
 * An Alert on a support FragmentManager.
 */
public class AlertDialogFragmentSupport extends DialogFragment implements Alert.Host {
    OnItemClickListener onItemClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments alone decide the content, so recreation rebuilds the same dialog.
        return Alert.createDialog(this, getArguments());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Alert.onCancel(this, getArguments());
    }

    @Override
    public Object getParentListener() {
        // No parent fragment when shown from an activity's manager; Alert falls back to the
        // activity.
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
        // Skipped when no manager is attached; executing pending transactions makes the removal
        // complete before the caller is told.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
            getFragmentManager().executePendingTransactions();
        }
    }
}
