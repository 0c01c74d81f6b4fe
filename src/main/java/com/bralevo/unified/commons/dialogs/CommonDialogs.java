package com.bralevo.unified.commons.dialogs;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogListener;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogParams;

import java.util.List;

/**
 * Interface for showing common dialogs.
 */
public interface CommonDialogs {

    /**
     * Show connection lost dialog.
     */
    void showConnectionLostDialog(@NonNull final Activity activity, @Nullable final String dialogTag);

    /**
     * Show logout dialog.
     */
    void showLogoutDialog(@NonNull final Activity activity, @Nullable final String dialogTag);

    /**
     * Show insufficient balance dialog.
     */
    void showInsufficientBalanceDialog(@NonNull final Activity activity, @Nullable final String dialogTag, final boolean isRealMode);

    /**
     * Checks if dialog with specified tag is shown.
     *
     * @param activity activity where dialog is looked up
     * @param tag tag for specific dialog
     * @return true if dialog with specified tag is shown
     */
    boolean isDialogShown(@NonNull final Activity activity, @Nullable final String tag);

    /**
     * Hide dialog with specified tag.
     *
     * @param activity activity where dialog must be hidden
     * @param tag tag for specific dialog
     */
    void hideDialog(@NonNull final Activity activity, @Nullable final String tag);

    /**
     * Show game exit dialog.
     */
    void showGameExitDialog(@NonNull final Activity activity, @Nullable final String dialogTag);

    /**
     * Show auto play stop dialog.
     */
    void showAutoPlayDialog(@NonNull final Activity activity, @NonNull final AutoPlayDialogListener listener, @NonNull final AutoPlayDialogParams dialogParams);

    /**
     * Show message dialog.<br>
     * Param for passing additional information as bundle should be such, if pass null in case bundle creation is not needed.
     */
    void showMessageDialog(@NonNull final Activity activity, @Nullable final String dialogTag,
                           final int requestId,
                           @Nullable final String message,
                           @Nullable final Bundle extras);

    /**
     * Show message dialog.<br>
     * Param for passing additional information as bundle should be such, if pass null in case bundle creation is not needed.
     */
    void showMessageDialog(@NonNull final Activity activity, @Nullable final String dialogTag,
                  final int requestId,
                  @Nullable final String message,
                  @Nullable final Bundle extras, boolean showCancelButton);

    /**
     * Show dialog with message about bonus expiration.
     *
     */
    void showBonusMessageAcceptableDialog(@NonNull final Activity activity,
                                          @Nullable final String dialogTag,
                                          @Nullable final String bonusAcceptInfo,
                                          @Nullable final Bundle extras);

    /**
     * Builder to show any dialog
     */
    Builder builder();

    /**
     * Each setter returns the Builder so calls can be chained, and show ends the chain. The
     * requestId and the extras come back together in the callback, so data the callback needs must
     * be set through extras. If a dialog with the same tag is already shown, show displays
     * nothing.
     */
    interface Builder{
        /**
         * Set id for dialog request to be able to distinct dialogs in callback.
         */
        Builder requestId(int requestId);

        /**
         * Set dialog tag. <br>
         * If dialog with the same tag already shown, then non will be shown.
         */
        Builder tag(@Nullable String tag);

        /**
         * Set message for the dialog.
         */
        Builder message(@Nullable String message);
        /**
         * Set text for the positive button.
         */
        Builder positiveButton(@Nullable String positive);

        /**
         * Set text for the negative button.
         */
        Builder negativeButton(@Nullable String negative);

        /**
         * Set any additional information that will be passed in callback with requestId. <br>
         * Arguments must be set through this method to be handled in callbacks.
         */
        Builder extras(Bundle extras);

        /**
         * Set default to show text as html.
         */
        Builder html(boolean isHtml);

        /**
         * Show built dialog.
         */
        void show(@NonNull Activity activity);
    }
    /**
     * Show launch game confirmation message.
     */
    void showLaunchGameConfirmationMessage(@NonNull final Activity activity, @Nullable final Bundle extras);

    /**
     * Shows list of message dialog for time limit management.
     *
     * @param fragmentManager FragmentManager that should be notified of dialog result
     * @param title Title of the dialog
     * @param messages List of message Strings
     * @param dialogType Type of the dialog
     */
    void showTimeLimitDialog(final FragmentManager fragmentManager,
                             final String title,
                             final List<String> messages,
                             final DialogType dialogType,
                             final boolean positiveButtonDisabled,
                             final TimeLimitDialogListener dialogListener);

    /**
     * Takes no tag, requestId or extras, unlike showMessageDialog.
     */
    void showNickNameMessage (Activity activity, boolean withError);

    void showToasterMessageDialog (Activity activity, String json);

    void showLastLoginDialog(@NonNull final Activity activity, final String playerNickname, final String lastDate);

    /**
     * Callbacks for the dialog opened by showTimeLimitDialog.
     */
    interface TimeLimitDialogListener {
        void goToLobby();
        /**
         * Receives the dialog type as an int, not as the DialogType that was passed to
         * showTimeLimitDialog.
         */
        void extend(int dialogType);
    }
}
