/*
 * Shows the app's standard dialogs by building them and adding them to the activity's fragment
 * manager. Most prompts are Alert dialogs with a fixed request id, I18N text and fixed button ids,
 * so the receiver can tell them apart by request id and button id. The toaster, auto-play,
 * time-limit and nickname dialogs are handed to their own classes. Each show path uses the support
 * FragmentManager when the activity is a FragmentActivity and the framework one otherwise, and
 * isDialogShown and hideDialog make the same split, so a lookup searches the manager the dialog
 * was added to. BuilderImpl only stores settings and turns them into an Alert.Builder through
 * createAlertBuilder when show is called.
 */
package com.bralevo.unified.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.dialogs.DialogType;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogListener;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogParams;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.dialogs.alert.AlertDialogFragmentNative;
import com.bralevo.unified.dialogs.alert.AlertDialogFragmentSupport;
import com.bralevo.unified.dialogs.autoplay.AutoPlayDialogNative;
import com.bralevo.unified.dialogs.autoplay.AutoPlayDialogSupport;
import com.bralevo.unified.dialogs.nickname.NicknameMessageDialog;
import com.bralevo.unified.dialogs.toaster.ToasterMessageDialog;
import com.bralevo.unified.dialogs.toaster.ToasterMessageDialogSupport;

import java.util.List;

/**
 * Has no instance fields, so every call works only on the activity or fragment manager it is
 * given.
 */
public class CommonDialogsImpl implements CommonDialogs {

    /**
     * Used twice by showToasterMessageDialog: as the Bundle key for the toaster JSON and as the
     * tag the toaster is shown under. It is public, so code outside this class can use the same
     * key.
     */
    public static final String DIALOG_INFO_JSON = "DIALOG_INFO_JSON";

    @Override
    public boolean isDialogShown(@NonNull final Activity activity, @Nullable final String dialogTag) {
        // Stays false unless the tagged fragment is an alert fragment of the matching library, so
        // a toaster or auto-play dialog under the same tag reports false.
        boolean result = false;
        // A FragmentActivity is searched only through its support manager, matching showAlert,
        // which adds alerts there.
        if (activity instanceof FragmentActivity) {
            final Fragment fragment =
                    ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(dialogTag);

            if (fragment != null && fragment instanceof AlertDialogFragmentSupport) {
                result = true;
            }
        } else {
            // A non-FragmentActivity can only hold framework fragments, so only
            // AlertDialogFragmentNative counts here.
            final android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag(dialogTag);
            if (fragment != null && fragment instanceof AlertDialogFragmentNative) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void hideDialog(@NonNull Activity activity, @NonNull String dialogTag) {
        // Unlike isDialogShown, the hide path dismisses any DialogFragment found under the tag,
        // not only alerts.
        if (activity instanceof FragmentActivity) {
            android.support.v4.app.FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            hideDialog(fragmentManager, dialogTag);
        } else {
            android.app.FragmentManager fragmentManager = activity.getFragmentManager();
            hideDialog(fragmentManager, dialogTag);
        }
    }

    /**
     * If no fragment has the tag, or it is not a framework DialogFragment, nothing happens.
     * dismissAllowingStateLoss still works after the activity has saved its state, but the
     * dismissal can be lost if that saved state is later restored.
     */
    private void hideDialog(@NonNull final FragmentManager fragmentManager, @NonNull String dialogTag) {
        android.app.Fragment fragment = fragmentManager.findFragmentByTag(dialogTag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * Support-library twin of the framework overload. The same rules apply to
     * android.support.v4.app.DialogFragment.
     */
    private void hideDialog(@NonNull final android.support.v4.app.FragmentManager fragmentManager, @NonNull String dialogTag) {
        Fragment fragment = fragmentManager.findFragmentByTag(dialogTag);
        if (fragment instanceof android.support.v4.app.DialogFragment) {
            ((android.support.v4.app.DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }


    @Override
    public CommonDialogs.Builder builder() {
        // A new BuilderImpl on each call, so settings from one dialog never carry over into the
        // next.
        return new BuilderImpl();
    }


    /**
     * Always has an OK button with id BUTTON_POSITIVE_ID. showCancelButton adds a Cancel button with
     * id BUTTON_NEGATIVE_ID.
     */
    @Override
    public void showMessageDialog(@NonNull Activity activity,
                                  @Nullable String dialogTag,
                                  int requestId,
                                  @Nullable String message,
                                  @Nullable Bundle extras,
                                  boolean showCancelButton) {

        // BUTTON_POSITIVE_ID and BUTTON_NEGATIVE_ID are the positive and negative button ids used by
        // the other confirm dialogs in this class. Keep them consistent.
        Alert.Builder builder = Alert.builder()
                .requestId(requestId)
                .message(message)
                .extras(extras)
                .positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
                .positiveButton(I18N.get("LOBBY_POPUP_OK"));
        if (showCancelButton) {
            // Without this branch the alert has only the OK button. With it, Cancel is added and
            // reports BUTTON_NEGATIVE_ID.
            builder
                    .negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
                    .negativeButton(I18N.get("LOBBY_POPUP_CANCEL"));
        }
        showAlert(activity, dialogTag, builder);
    }

    @Override
    public void showMessageDialog(@NonNull Activity activity,
                                  @Nullable String dialogTag,
                                  int requestId,
                                  @Nullable String message,
                                  @Nullable Bundle extras) {
        // Same as the six-argument form with showCancelButton false, so the dialog gets only the
        // OK button.
        showMessageDialog(activity, dialogTag, requestId, message, extras, false);
    }


    /**
     * Request id ALERT_ID_CLOSE_GAME. The "don't show again" checkbox starts unchecked.
     */
    @Override
    public void showGameExitDialog(@NonNull Activity activity,
                                   @Nullable String dialogTag) {
        // Yes reports BUTTON_POSITIVE_ID and No reports BUTTON_NEGATIVE_ID, as in the logout and
        // launch-confirmation dialogs.
        Alert.Builder builder = Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_CLOSE_GAME)
                .message(I18N.get("LOBBY_GAME_GAME_EXIT_CONFIRMINATION_MESSAGE"))
                .checkbox(I18N.get("LOBBY_GAME_GAME_EXIT_CONFIRMATION_DONT_SHOW_AGAIN"), false)
                .positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
                .positiveButton(I18N.get("LOBBY_POPUP_YES"))
                .negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
                .negativeButton(I18N.get("LOBBY_POPUP_NO"));

        showAlert(activity, dialogTag, builder);
    }

    @Override
    public void showLogoutDialog(@NonNull Activity activity,
                                 @Nullable String dialogTag) {
        // Same button set as the exit dialog but without the checkbox. Only ALERT_ID_LOGOUT tells
        // the two apart.
        Alert.Builder builder = Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_LOGOUT)
                .message(I18N.get("LOBBY_GAME_GAME_LOGOUT_CONFIRMATION_MESSAGE"))
                .positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
                .positiveButton(I18N.get("LOBBY_POPUP_YES"))
                .negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
                .negativeButton(I18N.get("LOBBY_POPUP_NO"));

        showAlert(activity, dialogTag, builder);
    }

    /**
     * Request id ALERT_ID_CONNECTION_LOST, OK button only, no extras.
     */
    @Override
    public void showConnectionLostDialog(@NonNull Activity activity,
                                         @Nullable String dialogTag) {
        // Goes through the five-argument overload, so extras are null and no Cancel button is
        // added.
        showMessageDialog(activity,
                dialogTag,
                AlertDialogConstants.ALERT_ID_CONNECTION_LOST,
                I18N.get("LOBBY_GAME_CONNECTION_LOST_MESSAGE"),
                null);
    }

    @Override
    public void showInsufficientBalanceDialog(@NonNull Activity activity,
                                              @Nullable String dialogTag,
                                              boolean isRealMode) {
        // isRealMode changes both the message and the positive label: real mode gives
        // "LOBBY_POPUP_DEPOSIT", otherwise "LOBBY_POPUP_YES". The button ids stay the same in both
        // modes.
        Alert.Builder builder = Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_INSUFFICIENT_BALANCE)
                .message(I18N.get(isRealMode
                        ? "LOBBY_GAME_INSUFFICIENT_REAL_MODE_MESSAGE"
                        : "LOBBY_GAME_INSUFFICIENT_MESSAGE"))
                .positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
                .positiveButton(I18N.get(isRealMode
                        ? "LOBBY_POPUP_DEPOSIT"
                        : "LOBBY_POPUP_YES"))
                .negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
                .negativeButton(I18N.get("LOBBY_POPUP_NO"));

        showAlert(activity, dialogTag, builder);

    }

    /**
     * Uses button ids BUTTON_ACCEPT_ID and BUTTON_DECLINE_ID rather than BUTTON_POSITIVE_ID and
     * BUTTON_NEGATIVE_ID, the same pair as the confirmed bonus dialog in WindowSessionDialogs.
     */
    @Override
    public void showBonusMessageAcceptableDialog(@NonNull Activity activity,
                                                 @Nullable String dialogTag,
                                                 @Nullable String bonusAcceptInfo,
                                                 @Nullable Bundle extras) {

        // The caller's bonusAcceptInfo text is used directly as the message, with no I18N lookup,
        // and the caller's extras go with the result.
        Alert.Builder builder = Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_BONUS_ACCEPTABLE_MESSAGE)
                .message(bonusAcceptInfo)
                .extras(extras)
                .positiveButtonId(AlertDialogConstants.BUTTON_ACCEPT_ID)
                .positiveButton(I18N.get("LOBBY_POPUP_ACCEPT"))
                .negativeButtonId(AlertDialogConstants.BUTTON_DECLINE_ID)
                .negativeButton(I18N.get("LOBBY_POPUP_DECLINE"));
        showAlert(activity, dialogTag, builder);
    }

    @Override
    public void showAutoPlayDialog(@NonNull Activity activity,
                                   @NonNull AutoPlayDialogListener autoPlayDialogListener,
                                   @NonNull AutoPlayDialogParams autoPlayDialogParams) {
        // Both variants get their listener and params through setData before show. Both use the
        // fixed tag "Autoplay_Dialog_Tag", so a search for that tag finds the dialog in either
        // manager.
        if (activity instanceof FragmentActivity) {
            AutoPlayDialogSupport dialog = new AutoPlayDialogSupport();
            dialog.setData(autoPlayDialogListener, autoPlayDialogParams);
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "Autoplay_Dialog_Tag");
        } else {
            AutoPlayDialogNative dialog = new AutoPlayDialogNative();
            dialog.setData(autoPlayDialogListener, autoPlayDialogParams);
            dialog.show(activity.getFragmentManager(), "Autoplay_Dialog_Tag");
        }
    }

    @Override
    public void showLastLoginDialog(@NonNull Activity activity, String playerNickname, String lastDate) {
        final String messageFormat = I18N.get("LOBBY_LAST_LOGIN_POPUP_MESSAGE");
        // A null date becomes empty, so "{1}" is removed instead of being left in the text. For
        // example, the format "{0}, last login {1}" with nickname "player1" and a null date gives
        // "player1, last login ".
        lastDate = lastDate == null ? "" : lastDate;
        final String message = messageFormat
                .replace("{0}", playerNickname)
                .replace("{1}", lastDate);
        // The only dialog here with a title. Its message is left-aligned through messageGravity.
        Alert.Builder builder = Alert.builder()
                .title(I18N.get("LOBBY_LAST_LOGIN_POPUP_TITLE"))
                .requestId(AlertDialogConstants.ALERT_ID_LAST_LOGIN_DIALOG)
                .message(message)
                .messageGravity(Gravity.LEFT)
                .positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
                .positiveButton(I18N.get("LOBBY_POPUP_CONTINUE"));
        // Always shown under LAST_LOGIN_DIALOG_TAG, so that constant is the tag to pass to
        // isDialogShown or hideDialog.
        showAlert(activity, AlertDialogConstants.LAST_LOGIN_DIALOG_TAG, builder);
    }

    @Override
    public void showTimeLimitDialog(final FragmentManager fragmentManager,
                                    final String message,
                                    final List<String> times,
                                    final DialogType displayType,
                                    final boolean showExtendButton,
                                    final TimeLimitDialogListener listener) {
        // Accepts only a framework FragmentManager, and TimeLimitDialog.show always uses the tag
        // "timeLimitDialog".
        TimeLimitDialog.show(fragmentManager, message, times, displayType, showExtendButton, listener);
    }

    @Override
    public void showToasterMessageDialog(final Activity activity, final String json) {
        final Bundle bundle = new Bundle();
        // The JSON goes into the fragment's arguments, which the framework restores when the
        // dialog fragment is recreated.
        bundle.putString(DIALOG_INFO_JSON, json);
        if (activity instanceof FragmentActivity) {
            ToasterMessageDialogSupport toasterMessageDialog = new ToasterMessageDialogSupport();
            toasterMessageDialog.setArguments(bundle);
            toasterMessageDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), DIALOG_INFO_JSON);
        } else {
            ToasterMessageDialog toasterMessageDialog = new ToasterMessageDialog();
            toasterMessageDialog.setArguments(bundle);
            toasterMessageDialog.show(activity.getFragmentManager(), DIALOG_INFO_JSON);
        }
    }

    @Override
    public void showNickNameMessage(final Activity activity, final boolean withError) {
        // The activity's type is not checked here. NicknameMessageDialog chooses how to show
        // itself.
        NicknameMessageDialog.Companion.show(activity, withError);
    }

    /**
     * Shown under the fixed tag "showLaunchGameConfirmationMessage", request id
     * ALERT_ID_MULTIPLE_GAME_LAUNCH_GAME_CONFIRMATION.
     */
    @Override
    public void showLaunchGameConfirmationMessage(@NonNull Activity activity, @Nullable Bundle extras) {
        // The extras are passed through unchanged, so the receiver gets back whatever the caller
        // supplied with the request id.
        Alert.Builder alertBuilder = Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_MULTIPLE_GAME_LAUNCH_GAME_CONFIRMATION)
                .message(I18N.get("MULTI_GAME_LAUNCH_GAME_CONFIRMATION_MESSAGE"))
                .positiveButton(I18N.get("LOBBY_POPUP_YES"))
                .positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
                .negativeButton(I18N.get("LOBBY_POPUP_NO"))
                .negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
                .extras(extras);
        // Uses a fixed tag instead of one from the caller, so hideDialog with
        // "showLaunchGameConfirmationMessage" finds this dialog.
        showAlert(activity, "showLaunchGameConfirmationMessage", alertBuilder);
    }

    private void showAlert(@NonNull Activity activity, @Nullable String dialogTag, @NonNull Alert.Builder builder) {
        // A null activity shows nothing instead of failing.
        if (activity != null) {
            // Every Alert-based show method in this class goes through this branch, so which
            // manager gets the alert is decided only here.
            if (activity instanceof FragmentActivity) {
                builder.show(((FragmentActivity) activity).getSupportFragmentManager(), dialogTag);
            } else {
                builder.show(activity.getFragmentManager(), dialogTag);
            }
        }
    }

    /**
     * Only BuilderImpl.show calls this. A null tag is passed on unchanged to Alert.Builder.show.
     */
    private void showDialog(@NonNull final FragmentManager fragmentManager,
                            @Nullable String message,
                            boolean isHtml,
                            int id,
                            @Nullable String tag,
                            String positiveTitle,
                            String negativeTitle,
                            @Nullable Bundle extras) {
        createAlertBuilder(message, isHtml, id, positiveTitle, negativeTitle, extras).show(fragmentManager, tag);
    }

    private void showDialog(final android.support.v4.app.FragmentManager fragmentManager,
                            final String message,
                            final boolean isHtml,
                            final int id,
                            @Nullable final String tag,
                            final String positiveTitle,
                            final String negativeTitle,
                            @Nullable final Bundle extras) {
        createAlertBuilder(message, isHtml, id, positiveTitle, negativeTitle, extras).show(fragmentManager, tag);
    }

    private Alert.Builder createAlertBuilder(final String message,
                                             final boolean isHtml,
                                             final int id,
                                             final String positiveTitle,
                                             final String negativeTitle,
                                             final Bundle extras) {
        // The request id is always set. Everything else is optional.
        Alert.Builder builder = Alert.builder().requestId(id);
        if (isHtml) {
            // HTML content goes through contentData rather than message, so only one of the two is
            // set for a given dialog.
            builder.contentData(message);
        } else {
            builder.message(message);

        }
        // A button appears only when its title is non-null, and its id is tied to it: the positive
        // title brings BUTTON_POSITIVE_ID and the negative title brings BUTTON_NEGATIVE_ID. With
        // both titles null the dialog has no buttons.
        if (positiveTitle != null) {
            builder.positiveButton(positiveTitle);
            builder.positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID);
        }
        if (negativeTitle != null) {
            builder.negativeButton(negativeTitle);
            builder.negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID);
        }
        if (extras != null) {
            builder.extras(extras);
        }
        return builder;
    }

    /**
     * Fields start as Java defaults until set: isHtml false, requestId 0, everything else null. So
     * show() with nothing set gives an alert with request id 0, a null message, no buttons and a
     * null tag.
     */
    private class BuilderImpl implements CommonDialogs.Builder {

        private boolean isHtml;

        private String message;

        private int requestId;

        private String tag;

        private String positiveButtonTitle;

        private String negativeButtonTitle;

        private Bundle extras;

        @Override
        public CommonDialogs.Builder message(@Nullable String content) {
            // A later call replaces the earlier value, as in every setter here. The builder keeps
            // only the last value of each field.
            message = content;
            return this;
        }

        @Override
        public CommonDialogs.Builder html(boolean html) {
            isHtml = html;
            return this;
        }

        @Override
        public CommonDialogs.Builder requestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        @Override
        public CommonDialogs.Builder tag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public CommonDialogs.Builder positiveButton(@Nullable String positiveButtonTitle) {
            this.positiveButtonTitle = positiveButtonTitle;
            return this;
        }

        @Override
        public CommonDialogs.Builder negativeButton(@Nullable String negativeButton) {
            this.negativeButtonTitle = negativeButton;
            return this;
        }

        @Override
        public CommonDialogs.Builder extras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        @Override
        public void show(@NonNull Activity activity) {
            if (activity instanceof FragmentActivity) {
                android.support.v4.app.FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                showDialog(fragmentManager, message, isHtml, requestId, tag, positiveButtonTitle, negativeButtonTitle, extras);
            } else {
                FragmentManager fragmentManager = activity.getFragmentManager();
                showDialog(fragmentManager, message, isHtml, requestId, tag, positiveButtonTitle, negativeButtonTitle, extras);
            }
        }
    }
}
