/*
 * Shows the three fingerprint dialog variants with localized strings, all under one fragment tag.
 * Each show method first dismisses whatever fingerprint dialog is found under that tag. It then
 * builds a new one with its own request id, so the shared listener can tell which prompt was
 * answered. Setup offers a positive button with an image, a negative and a neutral button; login
 * shows the logo and a negative button only; error shows the logo with positive and negative
 * buttons.
 */
package com.bralevo.unified.dialogs.fingerprint;

import android.support.v4.app.FragmentManager;

import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.localization.I18N;

public class FingerprintDialogs {

    /**
     * Shared by every variant; dismissDialog finds the current dialog by this tag.
     */
    private final static String TAG_FINGERPRINT_DIALOG = "fingerprintDialog";

    public static void showSetupDialog(FragmentManager fragmentManager, AlertButtonListener listener) {
        dismissDialog(fragmentManager);
        // Request id ALERT_ID_SETUP_FINGERPRINT marks the setup dialog for the listener;
        // ALERT_ID_LOGIN_FINGERPRINT is the login dialog and ALERT_ID_ERROR_FINGERPRINT the error
        // dialog.
        new FingerprintDialog.Builder()
                .requestId(AlertDialogConstants.ALERT_ID_SETUP_FINGERPRINT)
                .setTitle(I18N.get("LOBBY_FINGERPRINT_SETUP_DIALOG_TITLE"))
                .setMessage(I18N.get("LOBBY_FINGERPRINT_SETUP_DIALOG_MESSAGE"))
                .setPositiveButtonWithImage(I18N.get("LOBBY_FINGERPRINT_SETUP_DIALOG_POSITIVE_BUTTON"))
                .setNegativeButton(I18N.get("LOBBY_FINGERPRINT_SETUP_DIALOG_NEGATIVE_BUTTON"))
                .setNeutralButton(I18N.get("LOBBY_FINGERPRINT_SETUP_DIALOG_NEUTRAL_BUTTON"))
                .setOnClickListener(listener)
                .build()
                .show(fragmentManager, TAG_FINGERPRINT_DIALOG);
    }

    public static void showLoginDialog(String username, AlertButtonListener listener, FragmentManager fragmentManager) {
        dismissDialog(fragmentManager);
        // The message pattern is filled with username through String.format. With no positive
        // button, FingerprintDialog gives the negative button its extra bottom margin, and the
        // only reply this prompt can send is code 2.
        new FingerprintDialog.Builder()
                .requestId(AlertDialogConstants.ALERT_ID_LOGIN_FINGERPRINT)
                .setLogo(true)
                .setTitle(I18N.get("LOBBY_FINGERPRINT_LOGIN_DIALOG_TITLE"))
                .setMessage(String.format(I18N.get("LOBBY_FINGERPRINT_LOGIN_DIALOG_MESSAGE"), username))
                .setNegativeButton(I18N.get("LOBBY_FINGERPRINT_LOGIN_DIALOG_NEGATIVE_BUTTON"))
                .setOnClickListener(listener)
                .build()
                .show(fragmentManager, TAG_FINGERPRINT_DIALOG);
    }

    public static void showErrorDialog(String username, AlertButtonListener listener, FragmentManager fragmentManager) {
        dismissDialog(fragmentManager);
        // Error variant replies with code 0 for its positive button or 2 for its negative button,
        // and formats the username the same way as the login prompt.
        new FingerprintDialog.Builder()
                .requestId(AlertDialogConstants.ALERT_ID_ERROR_FINGERPRINT)
                .setLogo(true)
                .setTitle(I18N.get("LOBBY_FINGERPRINT_ERROR_DIALOG_TITLE"))
                .setMessage(String.format(I18N.get("LOBBY_FINGERPRINT_ERROR_DIALOG_MESSAGE"), username))
                .setPositiveButton(I18N.get("LOBBY_FINGERPRINT_ERROR_DIALOG_POSITIVE_BUTTON"))
                .setNegativeButton(I18N.get("LOBBY_FINGERPRINT_ERROR_DIALOG_NEGATIVE_BUTTON"))
                .setOnClickListener(listener)
                .build()
                .show(fragmentManager, TAG_FINGERPRINT_DIALOG);
    }

    public static void dismissDialog(FragmentManager fragmentManager){
        // The cast requires that only a FingerprintDialog is ever added under this tag; when
        // nothing is found, nothing is dismissed.
        FingerprintDialog fingerprintDialog = (FingerprintDialog) fragmentManager.findFragmentByTag(TAG_FINGERPRINT_DIALOG);
        if(fingerprintDialog != null){
            fingerprintDialog.dismissAllowingStateLoss();
        }
    }
}
