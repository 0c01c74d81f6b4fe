/*
 * Shows a non-cancelable fingerprint prompt whose text and buttons come from an arguments Bundle.
 * The nested Builder writes a request id, title, message, logo flag and button labels into that
 * Bundle, and puts the listener straight into a field of the fragment. onCreateView styles the
 * views from the "touch_id_dialog" config style and shows only the parts whose keys are present. A
 * click dismisses the dialog and reports the request id and a button code to the listener: 0 for
 * positive, 1 for neutral, 2 for negative. Showing and dismissing both allow state loss.
 */
package com.bralevo.unified.dialogs.fingerprint;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.utils.StyleHelper;

public class FingerprintDialog extends DialogFragment implements View.OnClickListener  {

    /**
     * Bundle keys written by the Builder; in onCreateView, the presence of a key decides whether
     * the matching view is shown.
     */
    private static final String ID = "requestId";

    private static final String LOGO = "logo";

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";

    private static final String BUTTON_POSITIVE = "positive_button";
    private static final String BUTTON_POSITIVE_WITH_IMAGE = "positive_button_with_image";
    private static final String BUTTON_POSITIVE_NO_MARGIN = "positive_button_no_margin";
    private static final String BUTTON_NEGATIVE = "negative_button";
    private static final String BUTTON_NEUTRAL = "neutral_button";

    private AlertButtonListener buttonListener;
    /**
     * Read from the arguments in onCreateView and returned with every click, so one listener can
     * tell dialogs apart; Bundle.getInt gives 0 when no id was set.
     */
    private int requestId;

    /**
     * Content-style names looked up inside the touch_id_dialog style. They are separate from the
     * Bundle keys, so STYLE_FINGERPRINT_TITLE and TITLE can both be "title" without clashing.
     */
    private static final String STYLE_FINGERPRINT_TITLE = "title";
    private static final String STYLE_FINGERPRINT_DESCRIPTION = "description";
    private static final String STYLE_FINGERPRINT_POSITIVE_BUTTON = "button_positive";
    private static final String STYLE_FINGERPRINT_POSITIVE_BUTTON_ICON = "button_positive_icon";
    private static final String STYLE_FINGERPRINT_POSITIVE_BUTTON_BACKGROUND = "button_positive_bg";
    private static final String STYLE_FINGERPRINT_NEGATIVE_BUTTON = "button_negative";
    private static final String STYLE_FINGERPRINT_NEUTRAL_BUTTON = "button_neutral";

    public static class Builder {
        private Bundle bundle;
        private AlertButtonListener listener;

        public Builder() {
            bundle = new Bundle();
        }

        public Builder requestId(int id) {
            bundle.putInt(ID, id);
            return this;
        }

        public Builder setPositiveButton(String name) {
            bundle.putString(BUTTON_POSITIVE, name);
            return this;
        }

        public Builder setNegativeButton(String name) {
            bundle.putString(BUTTON_NEGATIVE, name);
            return this;
        }

        public Builder setNeutralButton(String name) {
            bundle.putString(BUTTON_NEUTRAL, name);
            return this;
        }

        /**
         * Uses the same label key as setPositiveButton and also sets the image flag; a later
         * setPositiveButton call replaces only the label and keeps the flag.
         */
        public Builder setPositiveButtonWithImage(String name) {
            bundle.putString(BUTTON_POSITIVE, name);
            bundle.putBoolean(BUTTON_POSITIVE_WITH_IMAGE, true);
            return this;
        }

        /**
         * A true value zeroes all four margins of the positive button in onCreateView, and only
         * when a positive label is set.
         */
        public Builder setPositiveButtonNoMargin(boolean marginForButton) {
            bundle.putBoolean(BUTTON_POSITIVE_NO_MARGIN, marginForButton);
            return this;
        }

        public Builder setTitle(String titleText){
            bundle.putString(TITLE, titleText);
            return this;
        }

        public Builder setMessage(String messageText){
             bundle.putString(MESSAGE, messageText);
            return this;
        }

        public Builder setLogo(boolean isLogo) {
            bundle.putBoolean(LOGO, isLogo);
            return this;
        }

        public Builder setOnClickListener(AlertButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The Bundle is only stored here; onCreateView reads it later, when the dialog is shown.
         */
        public FingerprintDialog build() {
            FingerprintDialog dialog = new FingerprintDialog();
            dialog.setOnClickListener(listener);
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and touches outside do not cancel the dialog, so it closes through a button
        // or dismissDialog.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Replaces the default dialog window with one using Theme_AlertDialog; the content comes
        // from onCreateView.
        return new Dialog(getActivity(), R.style.Theme_AlertDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View logoView;
        View rootLayout;

        final AppCompatTextView titleView;
        final AppCompatTextView messageView;

        final TextView neutralButton;
        final TextView negativeButton;
        final RelativeLayout positiveButtonLayout;
        final ImageView positiveButtonImage;
        final TextView positiveButtonText;
        final LinearLayout buttonsNeutralLayout;

        // View.inflate attaches the layout to container when container is non-null and then
        // returns container instead of the layout root; the findViewById calls below search
        // descendants, so they work either way.
        View dialog = View.inflate(getContext(), R.layout.dialog_fingerprint, container);

        rootLayout = dialog.findViewById(R.id.root_layout);
        logoView = dialog.findViewById(R.id.iv_logo);
        titleView = (AppCompatTextView) dialog.findViewById(R.id.tv_title);
        messageView = (AppCompatTextView) dialog.findViewById(R.id.tv_message);
        negativeButton = (TextView) dialog.findViewById(R.id.negative_button);
        positiveButtonLayout = (RelativeLayout) dialog.findViewById(R.id.positive_button);
        positiveButtonImage = (ImageView) dialog.findViewById(R.id.iv_image_positive_button);
        positiveButtonText = (TextView) dialog.findViewById(R.id.tv_title_positive_button);
        buttonsNeutralLayout = (LinearLayout) dialog.findViewById(R.id.btn_neutral_container);
        neutralButton = (TextView) dialog.findViewById(R.id.neutral_button);

        MiddleLayer middleLayer = ((LobbyApplication)getActivity().getApplication()).getMiddleLayer();
        // The style is looked up by name and used below without a null check, so the common styles
        // must contain touch_id_dialog.
        Style fingerprintDialogStyle = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle("touch_id_dialog");

        StyleHelper.applyBackground(rootLayout, fingerprintDialogStyle);
        StyleHelper.applyLabelStyle(titleView, fingerprintDialogStyle.getContentStyle(STYLE_FINGERPRINT_TITLE));
        StyleHelper.applyLabelStyle(messageView, fingerprintDialogStyle.getContentStyle(STYLE_FINGERPRINT_DESCRIPTION));
        StyleHelper.applyButtonStyle(positiveButtonText, fingerprintDialogStyle.getContentStyle(STYLE_FINGERPRINT_POSITIVE_BUTTON));
        StyleHelper.applyImageStyle(positiveButtonImage, fingerprintDialogStyle.getContentStyle(STYLE_FINGERPRINT_POSITIVE_BUTTON_ICON));
        StyleHelper.applyButtonStyle(negativeButton, fingerprintDialogStyle.getContentStyle(STYLE_FINGERPRINT_NEGATIVE_BUTTON));
        StyleHelper.applyButtonStyle(neutralButton, fingerprintDialogStyle.getContentStyle(STYLE_FINGERPRINT_NEUTRAL_BUTTON));
        // The positive button's container takes the background style, while its label and icon are
        // styled separately above.
        StyleHelper.applyButtonStyle(positiveButtonLayout, fingerprintDialogStyle.getContentStyle(STYLE_FINGERPRINT_POSITIVE_BUTTON_BACKGROUND));

        // Without arguments, every optional view keeps its layout default and requestId keeps its
        // current value.
        final Bundle data = getArguments();

        if (data != null) {
            requestId = data.getInt(ID);
            if (data.getBoolean(LOGO, false)) {
                logoView.setVisibility(View.VISIBLE);
            }

            // The title is made visible only when one was set; the message below gets its text,
            // but its visibility is left to the layout.
            if (data.containsKey(TITLE)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(data.getString(TITLE));
            }

            if (data.containsKey(MESSAGE)) {
                messageView.setText(data.getString(MESSAGE));
            }

            if (data.containsKey(BUTTON_POSITIVE)) {
                positiveButtonLayout.setVisibility(View.VISIBLE);
                positiveButtonLayout.setOnClickListener(this);
                positiveButtonText.setText(data.getString(BUTTON_POSITIVE));
                if(data.getBoolean(BUTTON_POSITIVE_WITH_IMAGE)){
                    positiveButtonImage.setVisibility(View.VISIBLE);
                }
                // The cast requires the positive button's parent in dialog_fingerprint to be a
                // LinearLayout. The params are changed in place before the first layout pass, so
                // no setLayoutParams call follows.
                if(data.getBoolean(BUTTON_POSITIVE_NO_MARGIN, false)){
                    LinearLayout.LayoutParams positiveParams = (LinearLayout.LayoutParams) positiveButtonLayout.getLayoutParams();
                    positiveParams.setMargins(0, 0, 0, 0);
                }
            }else{
                // With no positive button, the negative button gets a bottom margin from
                // R.dimen.phone_8dp_h, even when no negative label is set.
                int negativeButtonMargin = getResources().getDimensionPixelOffset(R.dimen.phone_8dp_h);
                LinearLayout.LayoutParams negativeParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
                negativeParams.bottomMargin = negativeButtonMargin;
            }

            if (data.containsKey(BUTTON_NEGATIVE)) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(data.getString(BUTTON_NEGATIVE));
                negativeButton.setOnClickListener(this);
            }

            if (data.containsKey(BUTTON_NEUTRAL)) {
                // Visibility is set on the neutral container, but the click listener goes on the
                // inner neutral_button, whose id onClick maps.
                buttonsNeutralLayout.setVisibility(View.VISIBLE);
                neutralButton.setText(data.getString(BUTTON_NEUTRAL));
                neutralButton.setOnClickListener(this);
            }
        }

        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then maps the view id to a button code; e.g. tapping negative_button
        // sends (requestId, 2, null). Only the three buttons get this listener, so -1 is reached
        // only for any other view id.
        dismissAllowingStateLoss();
        int button;
        switch (v.getId()) {
            case R.id.positive_button:
                button = 0;
                break;
            case R.id.negative_button:
                button = 2;
                break;
            case R.id.neutral_button:
                button = 1;
                break;
            default:
                button = -1;
        }
        if (buttonListener != null) {
            buttonListener.onAlertButtonClicked(requestId, button, null);
        }
    }

    /**
     * The listener is kept only in this field and not in the arguments, so a fragment the system
     * recreates has no listener and its buttons only dismiss it.
     */
    void setOnClickListener(AlertButtonListener listener) {
        buttonListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on destroy so the fragment no longer holds the caller's listener.
        buttonListener = null;
    }
}
