/*
 * Shows a server-sent toaster message as a non-modal strip at the top of the screen, on behalf of
 * the dialog fragment that owns it and forwards its lifecycle calls here. onCreate parses the JSON
 * into DialogInfo and works out the display time in seconds. onCreateView and onViewCreated style
 * the window and bind text, image and close button. onResume and onPause start and stop a
 * one-second countdown that dismisses the toaster at zero. A tap on the message runs the
 * configured action and then reports the dialog as submitted to the game service.
 */
package com.bralevo.unified.dialogs.toaster;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bralevo.casino.client.game.proxy.api.platform.IGameService;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.features.toastermessage.json.DialogInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.game.GameLauncher;
import com.bralevo.unified.commons.webkit.ExternalPageNavigator;
import com.bralevo.unified.dialogs.CustomMovementMethod;
import com.bralevo.unified.dialogs.UrlClickListener;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The fragment must call onCreate before onCreateView, because middleLayer and dialogInfo are set
 * there. onCreateView must come before onViewCreated, which reads style.
 */
public class ToasterDelegate {

    public static final String COM_PT_CASINO_PLATFORM_PLAYERMESSAGE_DIALOG_BUTTON_ACTION_OPEN_CASHIER = "com.pt.casino.platform.playermessage.DialogButtonActionOpenCashier";
    public static final String COM_PT_CASINO_PLATFORM_PLAYERMESSAGE_DIALOG_BUTTON_ACTION_OPEN_GAME = "com.pt.casino.platform.playermessage.DialogButtonActionOpenGame";
    public static final String COM_PT_CASINO_PLATFORM_PLAYERMESSAGE_DIALOG_BUTTON_ACTION_OPEN_URL = "com.pt.casino.platform.playermessage.DialogButtonActionOpenUrl";
    /**
     * Remaining display time in whole seconds. It is kept across recreation through TIME_LEFT, and
     * zero or below means no auto-dismiss.
     */
    private long timeLeftToDisplay;
    private DialogInfo dialogInfo;
    private String TOASTER_LABEL = "toaster_message";
    private String CLOSE_BUTTON = "close_button";
    private String TIME_LEFT = "TIME_LEFT";
    private Style style;
    private MiddleLayer middleLayer;
    private Subscription subscription;
    /**
     * The raw message JSON. It is parsed once in onCreate and sent back unchanged by dialogSubmit
     * when the message is tapped.
     */
    private String json;

    private final AbstractToasterDialogFragment abstractToasterDialogFragment;

    ToasterDelegate(AbstractToasterDialogFragment abstractToasterDialogFragment, String json) {
        this.abstractToasterDialogFragment = abstractToasterDialogFragment;
        this.json = json;
    }

    public void onCreate(Bundle savedInstanceState) {
        Gson gson = new Gson();
        dialogInfo = gson.fromJson(json, DialogInfo.class);
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        // A fresh toaster takes its time from the message, while a recreated one resumes the
        // countdown saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            try {
                // For example, value 5 with unit "MINUTES" gives 300 seconds, and 1500
                // "MILLISECONDS" truncates to 1. A unit that is not a TimeUnit constant name, or
                // missing time data, throws here and leaves the time at 0, so the toaster stays
                // until closed.
                timeLeftToDisplay = TimeUnit.SECONDS
                        .convert(dialogInfo.getDialogData().getTimeToDisplay().getValue().intValue(), TimeUnit.valueOf(dialogInfo.getDialogData().getTimeToDisplay().getTimeUnit()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            timeLeftToDisplay = savedInstanceState.getLong(TIME_LEFT);
        }
    }

    private void startTimer() {
        // Nothing is scheduled when no time is left, so a zero time leaves subscription null.
        if (timeLeftToDisplay > 0) {
            subscription = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // Each tick takes one second off the shared counter, so 300 seconds dismiss
                    // the toaster after 300 ticks. The counter is saved on pause and continues on
                    // the next resume.
                    timeLeftToDisplay -= 1;
                    if (timeLeftToDisplay <= 0) {
                        subscription.unsubscribe();
                        dismiss();
                    }
                }
            });
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.Theme_AlertDialog) {
            @Override
            public void onBackPressed() {
                // Back is handed to the activity instead of being handled by the dialog itself.
                getActivity().onBackPressed();
            }
        };
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        style = middleLayer.getRepository().getCommonStyles().getConfigStyle("toaster_message");
        getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        getDialog().setCanceledOnTouchOutside(false);
        // Requested before the view is inflated and returned, since a window feature can only be
        // requested before its content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // On a 1080-pixel-wide screen the toaster is (int)(1080 * 0.97) = 1047 pixels wide.
        layoutParams.width = (int) (AndroidUtils.getScreenWidth() * 0.97);
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(layoutParams);
        // Not touch-modal, so touches outside the toaster reach the screen behind it while it
        // shows.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return inflater.inflate(R.layout.toaster_message, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView toasterLabel = (TextView) view.findViewById(R.id.toaster_text);
        StyleHelper.applyBackground(view, style);
        StyleHelper.applyLabelStyle(toasterLabel, style.getContentStyle(TOASTER_LABEL));
        toasterLabel.setText(Html.fromHtml(dialogInfo.getMessage()));
        view.findViewById(R.id.toaster_holder).setOnClickListener(onToasterMessageClickListener);
        // The close button stays hidden unless the message supplies a close-button input.
        if (!TextUtils.isEmpty(dialogInfo.getDialogData().getCloseButtonInput())) {
            Button close = (Button) view.findViewById(R.id.close_button);
            close.setVisibility(View.VISIBLE);
            StyleHelper.applyButtonStyle(close, style.getContentStyle(CLOSE_BUTTON));
            close.setOnClickListener(onCloseClickListener);
        }
        if (!TextUtils.isEmpty(dialogInfo.getDialogData().getImageUrl())) {
            ImageView imageView = (ImageView) view.findViewById(R.id.toaster_image);
            imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(dialogInfo.getDialogData().getImageUrl()).into(imageView);
        }
        CustomMovementMethod.Builder movementMethodBuilder = new CustomMovementMethod.Builder();
        // Links inside the HTML message open through the same path as a tap, so they also dismiss
        // the toaster.
        movementMethodBuilder.withUrlClickListener(new UrlClickListener() {
            @Override
            public void onUrlClicked(String url) {
                openUrl(url);
            }
        });
        toasterLabel.setMovementMethod(movementMethodBuilder.build());
    }

    private View.OnClickListener onCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The countdown may never have started (zero time), so the subscription can be null
            // here. Closing this way does not call dialogSubmit.
            if (subscription != null) {
                subscription.unsubscribe();
            }
            dismiss();
        }
    };


    private View.OnClickListener onToasterMessageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The type is compared with the three action constants. An empty or unknown type runs
            // no action, and the toaster is then not dismissed by this tap.
            String action = dialogInfo.getDialogData().getDialogAsButtonAction().getType();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case COM_PT_CASINO_PLATFORM_PLAYERMESSAGE_DIALOG_BUTTON_ACTION_OPEN_CASHIER:
                        openDeposit();
                        break;
                    case COM_PT_CASINO_PLATFORM_PLAYERMESSAGE_DIALOG_BUTTON_ACTION_OPEN_GAME:
                        openGame(dialogInfo.getDialogData().getDialogAsButtonAction().getGameCode());
                        break;
                    case COM_PT_CASINO_PLATFORM_PLAYERMESSAGE_DIALOG_BUTTON_ACTION_OPEN_URL:
                        openUrl(dialogInfo.getDialogData().getDialogAsButtonInput());
                        break;
                }
            }
            // The submit report is sent on every tap, whether or not an action ran.
            IGameService service = middleLayer.getNetwork().getNetworkManager().getServiceImplementation(IGameService.class);
            service.dialogSubmit(json);
        }
    };

    private void openDeposit() {
        Activity activity = getActivity();
        // Each open method dismisses the toaster even when the activity cannot perform the
        // navigation.
        if (activity instanceof ExternalPageNavigator) {
            ((ExternalPageNavigator) activity).showDeposit();
        }
        dismiss();
    }


    private void openUrl(String url) {
        Activity activity = getActivity();
        if (activity instanceof ExternalPageNavigator) {
            ((ExternalPageNavigator) activity).openUrlInNativeWebView(url);
        }
        dismiss();
    }


    private void openGame(String gameCode) {
        Activity activity = getActivity();
        if (activity instanceof GameLauncher) {
            ((GameLauncher) activity).runGameForReal(gameCode, null);
        }
        dismiss();
    }

    public void onResume() {
        adjustAppearance();
        startTimer();
    }

    public void onPause() {
        // Stopping the interval here keeps it from ticking while paused, and onResume starts a new
        // one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(TIME_LEFT, timeLeftToDisplay);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        adjustAppearance();
    }

    /**
     * Runs on every resume and configuration change to keep the top-centre position and width,
     * which is 97% of the current screen width. It also marks the window not focusable.
     */
    private void adjustAppearance() {
        getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        getDialog().setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = (int) (AndroidUtils.getScreenWidth() * 0.97);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(layoutParams);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * The delegate has no context of its own, so these three helpers reach the activity, dialog
     * and dismissal through the owning fragment.
     */
    private Activity getActivity() {
        return abstractToasterDialogFragment.getFragmentActivity();
    }

    private void dismiss() {
        abstractToasterDialogFragment.dismissFragmentAllowingStateLoss();
    }

    private Dialog getDialog() {
        return abstractToasterDialogFragment.getDialog();
    }
}
