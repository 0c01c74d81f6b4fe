/*
 * Hosts the toaster message on a support-library FragmentManager by passing every lifecycle
 * callback here to a ToasterDelegate. The delegate is made in onCreate from the JSON string stored
 * in the arguments under CommonDialogsImpl.DIALOG_INFO_JSON. It reaches back through
 * AbstractToasterDialogFragment for the activity, the dialog and a dismissal that allows state
 * loss. getArguments() is read without a check, so the fragment needs arguments that carry that
 * key.
 */
package com.bralevo.unified.dialogs.toaster;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.unified.dialogs.CommonDialogsImpl;

/**
 * The toaster message on a support FragmentManager; ToasterDelegate does the work.
 */
public class ToasterMessageDialogSupport extends DialogFragment implements AbstractToasterDialogFragment {
    private ToasterDelegate delegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the dialog and view callbacks, which the framework calls after onCreate
        // and which all use the delegate.
        delegate = new ToasterDelegate(this, getArguments().getString(CommonDialogsImpl.DIALOG_INFO_JSON));
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return delegate.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return delegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        delegate.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The framework writes its state first, and the delegate then adds its own to the same
        // bundle.
        delegate.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public Activity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void dismissFragmentAllowingStateLoss() {
        dismissAllowingStateLoss();
    }
}
