/*
 * Shows a loading indicator during automatic login and leaves every decision to
 * AutoLoginPresenter. newInstance packs the username, password, temp token, external token and an
 * optional extras bundle into the arguments. createPresenter restores or creates the parcelable
 * model, builds the presenter, and feeds it those arguments plus game info, cashier, redirect and
 * registration-tracking options from the extras. The presenter calls back to toggle the loading
 * view or show the terms alert, and the alert's button result returns through
 * onAlertButtonClicked.
 */
package com.bralevo.unified.login.autologin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.ui.BaseFragment;
import com.bralevo.unified.view.LoadingView;

public class AutoLoginFragment extends BaseFragment<AutoLoginContract.Presenter, AutoLoginContract.Navigator>
        implements AutoLoginContract.View, AlertButtonListener {

    /**
     * Bundle key for the saved model, so the login state survives recreation.
     */
    private static final String MODEL = "model";
    private static final String EXTRAS_BUNDLE = "EXTRAS_BUNDLE";
    /**
     * Request id that routes the terms alert's button click back to onAlertButtonClicked.
     */
    private static final int ALERT_ID_TERMS_AND_CONDITIONS = 1000;

    private AutoLoginModel model;
    private LoadingView loadingView;

    /**
     * The password factories leave both tokens null and the token factories leave the password
     * null; which value is set decides which login the presenter starts.
     */
    public static AutoLoginFragment newInstanceWithPassword(String username, String password) {
        return newInstance(username, password, null, null, null);
    }

    public static AutoLoginFragment newInstanceWithPassword(String username, String password, Bundle extras) {
        return newInstance(username, password, null, null, extras);
    }

    public static AutoLoginFragment newInstanceWithToken(String username, String token) {
        return newInstance(username, null, token, null, null);
    }

    public static AutoLoginFragment newInstanceWithToken(String username, String token, Bundle extras) {
        return newInstance(username, null, token, null, extras);
    }

    public static AutoLoginFragment newInstance(String username, String password, String token, String externalToken, Bundle extras) {
        AutoLoginFragment fragment = new AutoLoginFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_USERNAME", username);
        args.putString("EXTRA_PASSWORD", password);
        args.putString("TEMPTOKEN", token);
        args.putString("EXTERNAL_TOKEN", externalToken);
        // Extras are optional; without them the presenter keeps its defaults of no game, no
        // cashier, no redirect and no registration tracking.
        if (extras != null) {
            args.putBundle(EXTRAS_BUNDLE, extras);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole view is a LoadingView built in code, with no layout inflated.
        loadingView = new LoadingView(container.getContext());
        return loadingView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView.getProgressView().setIndeterminate(true);
        // The progress style is applied only when both the shared and progress styles exist;
        // otherwise the default look remains.
        Style commonStyle = getMiddle().getRepository().getCommonStyles().getConfigStyle("shared");
        if (commonStyle != null) {
            Style progressStyle = commonStyle.getContentStyle("progress");
            if (progressStyle != null) {
                loadingView.getProgressView().applyStyle(progressStyle);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved here and read back in createPresenter.
        outState.putParcelable(MODEL, model);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected AutoLoginContract.Presenter createPresenter(Bundle savedInstanceState) {
        // Reusing the saved model keeps the last login state, which stops the presenter's onCreate
        // from logging in again after rotation.
        model = savedInstanceState != null ? (AutoLoginModel) savedInstanceState.getParcelable(MODEL) : new AutoLoginModel();
        MiddleLayer middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        presenter = new AutoLoginPresenter(this, navigator, middleLayer, model);
        String username = getArguments().getString("EXTRA_USERNAME");
        String password = getArguments().getString("EXTRA_PASSWORD");
        String tempToken = getArguments().getString("TEMPTOKEN");
        String externalToken = getArguments().getString("EXTERNAL_TOKEN");
        presenter.setLoginData(username, password, tempToken, externalToken);
        Bundle extras = getArguments().getBundle(EXTRAS_BUNDLE);
        if (extras != null) {
            GameInfo gameInfo = extras.getParcelable("EXTRA_GAME_INFO");
            boolean openCashier = extras.getBoolean("EXTRA_OPEN_CASHIER");
            String redirectUrl = extras.getString("REDIRECT_URL");
            // Missing keys give null or false. For example, with no REDIRECT_URL the redirect is
            // null and the presenter falls back to the main screen.
            boolean trackRegistration = extras.getBoolean("TRACK_REGISTRATION", false);
            presenter.setGameInfo(gameInfo);
            presenter.setOpenCashier(openCashier);
            presenter.setRedirectUrl(redirectUrl);
            presenter.setTrackRegistration(trackRegistration);
        }
        return presenter;
    }

    @Override
    public void setProgressIndicator(boolean show) {
        // GONE hides the loading view without leaving space for it.
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTermsAndConditions(String url) {
        // Shown in the child fragment manager with ALERT_ID_TERMS_AND_CONDITIONS, so the click
        // arrives at onAlertButtonClicked here.
        Alert.builder()
                .requestId(ALERT_ID_TERMS_AND_CONDITIONS)
                .title(I18N.get("LOBBY_TEXT_TERMS_AND_CONDITIONS"))
                .contentUrl(url)
                .positiveButton(I18N.get("LOBBY_POPUP_ACCEPT"))
                .negativeButton(I18N.get("LOBBY_POPUP_DECLINE"))
                .show(getChildFragmentManager(), null);
    }

    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, Bundle extras) {
        // Clicks with any other request id are ignored.
        switch (requestId) {
            case ALERT_ID_TERMS_AND_CONDITIONS:
                // button type 0 is the positive (accept) button
                presenter.acceptTermsAndConditions(buttonType == 0);
                break;
        }
    }

}
