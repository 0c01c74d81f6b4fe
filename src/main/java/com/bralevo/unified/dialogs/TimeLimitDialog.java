/*
 * Shows a time-limit dialog with a message, a spinner of extension times and two buttons, and
 * reports the player's choice to a TimeLimitDialogListener. show() puts the message, times,
 * display type and extend flag into the fragment arguments and sets the listener directly on the
 * instance. onCreate reads the arguments back, onViewCreated binds the views and the spinner
 * adapter and then calls applyStyle, and onResume widens the window. Spinner entries must look
 * like a number followed by a space and the localized minutes word, because extendClick turns the
 * selection back into a number of minutes.
 */
package com.bralevo.unified.dialogs;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.dialogs.DialogType;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.spain.HintAdapter;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.Logger;
import com.bralevo.unified.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;

public class TimeLimitDialog extends BaseDialogFragment {
    private static final String MESSAGE = "message";
    private static final String TIMES = "times";
    private static final String DISPLAY_TYPE = "displayType";
    private static final String SHOW_EXTEND_BUTTON = "showExtendButton";
    /**
     * View fields are assigned in onViewCreated. The click listeners use spinner, so they rely on
     * that having run.
     */
    private Spinner spinner;
    private Button toLobbyButton;
    private Button extendButton;
    private TextView messageTextView;
    private Style screenStyle;
    private String message;
    private DialogType displayType;
    private boolean showExtendButton;
    private boolean spinnerEnabled;
    private List<String> times;
    /**
     * Set directly by show() rather than stored in arguments. It is kept across configuration
     * changes only because onCreate retains the instance. If it is null, a click only logs an
     * error.
     */
    private CommonDialogs.TimeLimitDialogListener listener;

    View.OnClickListener toLobbyClick = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The dialog is dismissed before the listener runs, so goToLobby is called after the
            // dismissal has been requested.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.goToLobby();
            } else {
                Logger.e("TimeLimitDialog listener is null for logout");
            }
        }
    };

    View.OnClickListener extendClick = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final String timeString = (String) spinner.getSelectedItem();
            final String minutesString = getActivity().getString(R.string.com_pt_sky_exit_minutes);
            // Strip the localized minutes suffix to get the numeric value
            final int extendMinutes = Integer.parseInt(timeString.replace(" " + minutesString, ""));
            if (listener != null) {
                listener.extend(extendMinutes);
            } else {
                Logger.e("TimeLimitDialog listener is null for extendClick");
            }
            // Here the listener runs before the dismissal, the reverse of toLobbyClick.
            dismissAllowingStateLoss();
        }
    };

    public static void show(final FragmentManager fragmentManager,
                            final String message,
                            final List<String> times,
                            final DialogType displayType,
                            final boolean showExtendButton,
                            final CommonDialogs.TimeLimitDialogListener listener) {
        TimeLimitDialog dialog = new TimeLimitDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        // Copies the list into an ArrayList because putStringArrayList accepts only that type. A
        // null times list would throw here.
        args.putStringArrayList(TIMES, new ArrayList<>(times));
        // The enum is stored by name() and read back with valueOf in onCreate, so the name stored
        // here must match a DialogType constant.
        args.putString(DISPLAY_TYPE, displayType.name());
        args.putBoolean(SHOW_EXTEND_BUTTON, showExtendButton);
        dialog.setArguments(args);
        dialog.show(fragmentManager, "timeLimitDialog");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across activity recreation on configuration change, which
        // is what keeps the listener field, which is not in the arguments.
        setRetainInstance(true);
        message = getArguments().getString(MESSAGE);
        times = getArguments().getStringArrayList(TIMES);
        displayType = DialogType.valueOf(getArguments().getString(DISPLAY_TYPE));
        showExtendButton = getArguments().getBoolean(SHOW_EXTEND_BUTTON);
        // With a single time there is nothing to choose, so the spinner is shown but disabled. Two
        // or more entries enable it.
        spinnerEnabled = times.size() > 1;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.time_limit_pop_up_widget, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MiddleLayer middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        // The style may be missing. Every use below checks screenStyle for null first and
        // otherwise falls back to null content styles or the layout defaults.
        screenStyle = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle("time_limit_error_dialog");
        messageTextView = (TextView) findViewById(R.id.popup_text);
        messageTextView.setText(message);

        extendButton = (Button) findViewById(R.id.extend_btn);
        toLobbyButton = (Button) findViewById(R.id.to_lobby_btn);
        ImageView displayTypeView = (ImageView) findViewById(R.id.display_type);
        extendButton.setOnClickListener(extendClick);
        toLobbyButton.setOnClickListener(toLobbyClick);
        spinner = (Spinner) findViewById(R.id.spinner_time);
        // The sized array lets toArray fill it in place. The adapter gets the times in list order.
        String[] timesArray = new String[times.size()];
        final HintAdapter<String> adapterTitle = new HintAdapter<>(getActivity(), R.layout.time_limit_spinner_title_item, times.toArray(timesArray),
                screenStyle != null ? screenStyle.getContentStyle("drop_down_item") : null,
                screenStyle != null ? screenStyle.getContentStyle("time_selection_button") : null);
        adapterTitle.setHintEnabled(false);
        adapterTitle.setDropDownViewResource(R.layout.time_limit_spiner_item);
        // Set before the adapter is attached, using the value from onCreate.
        spinner.setEnabled(spinnerEnabled);
        spinner.setAdapter(adapterTitle);
        // Runs last, because applyStyle hides and restyles views that are found and wired above.
        applyStyle();
    }

    /**
     * Like the toaster's, the window takes 97% of the screen's width; its content is match_parent
     * and would otherwise leave it a narrow strip.
     */
    @Override
    public void onResume() {
        super.onResume();
        // On a 1080-pixel-wide screen the width is (int) 1047.6 = 1047, since the cast drops the
        // fraction. Height follows the content. This runs on every resume, so the size is applied
        // again after the dialog comes back to the foreground.
        getDialog().getWindow().setLayout((int) (AndroidUtils.getScreenWidth() * 0.97), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void applyStyle() {
        // Without the extend option the spinner and extend button go, whatever the style.
        if (!showExtendButton) {
            spinner.setVisibility(View.GONE);
            extendButton.setVisibility(View.GONE);
        }
        // Styles, localized labels and backgrounds apply only when a style exists and its id is
        // not "shared". Otherwise the layout defaults stay.
        if (screenStyle != null && !"shared".equalsIgnoreCase(screenStyle.getId())) {
            StyleHelper.applyViewStyle(findViewById(R.id.root_layout), screenStyle.getContentStyle("dialog_content"));
            StyleHelper.applyLabelStyle(messageTextView, screenStyle.getContentStyle("message"));
            StyleHelper.applyButtonStyle(extendButton, screenStyle.getContentStyle("extend_session_button"));
            StyleHelper.applyButtonStyle(toLobbyButton, screenStyle.getContentStyle("exit_to_lobby_button"));
            StyleHelper.applySpinnerStyle(spinner, screenStyle.getContentStyle("time_selection_button"));
            extendButton.setText(I18N.get("GAMEUI_SPAIN_TIME_LIMIT_ERROR_EXTEND"));
            toLobbyButton.setText(I18N.get("GAMEUI_SPAIN_TIME_LIMIT_ERROR_GO_TO_LOBBY"));
            // With no extend option, the lobby button takes over the extend button's style and
            // shows the OK label, since it is the only button left.
            if (!showExtendButton) {
                StyleHelper.applyButtonStyle(toLobbyButton, screenStyle.getContentStyle("extend_session_button"));
                toLobbyButton.setText(I18N.get("LOBBY_POPUP_OK"));
            }

            // The last four booleans are the only difference between the backgrounds. With one
            // button, the lobby button gets the extend style with the last two flags set. With two
            // buttons, each gets its own style with a different final flag.
            if (!showExtendButton) {
                toLobbyButton.setBackground(StyleHelper.createButtonBackgroundDrawable(getActivity(),
                        screenStyle.getContentStyle("extend_session_button"), false, false, true, true));
            } else {
                toLobbyButton.setBackground(StyleHelper.createButtonBackgroundDrawable(getActivity(),
                        screenStyle.getContentStyle("exit_to_lobby_button"), false, false, true, false));
                extendButton.setBackground(StyleHelper.createButtonBackgroundDrawable(getActivity(),
                        screenStyle.getContentStyle("extend_session_button"), false, false, false, true));
            }
        }
    }

}
