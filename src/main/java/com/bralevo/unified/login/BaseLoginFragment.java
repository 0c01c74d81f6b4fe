/*
 * Gives login screens a shared base. The presenter is built from the middle layer and the
 * fragment's arguments, and subclasses lay out their form with field and form, whose submit button
 * passes up to three field texts to the presenter. The presenter drives the view back through the
 * progress, error, message, terms, fingerprint and popup methods, and every alert button goes to
 * it with its request id. Builder collects the after-login choice in a FingerprintLogin.Builder
 * and writes it, with the exit action and the main-screen flag, into the arguments the presenter
 * reads.
 */
package com.bralevo.unified.login;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.dialogs.fingerprint.FingerprintDialogs;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.login.fingerprint.FingerprintLogin;

/**
 * A login screen under the lobby's header: its form, errors and progress, the terms to accept and
 * the fingerprint offer after a login. Its arguments say what follows the login.
 */
public abstract class BaseLoginFragment extends HeaderFragment<BaseLoginContract.Presenter, BaseLoginContract.Navigator>
        implements BaseLoginContract.View, AlertButtonListener {
    public static final String GAME_INFO = "gameInfo";
    /** The game tour, as JSON. */
    public static final String GAME_TOUR = "gameTour";
    public static final String MY_ACCOUNT = "myAccount";
    public static final String CASHIER = "cashier";
    public static final String MENU_ITEM = "menuItem";
    /**
     * Package-private key for the main-screen flag that the builder writes.
     */
    static final String START_MAIN_SCREEN = "startMainScreen";
    private static final String EXIT_ACTION = "exitAction";

    @Override
    protected BaseLoginContract.Presenter createPresenter(@Nullable Bundle savedInstanceState) {
        // The presenter gets the whole arguments bundle, so every key the builder set reaches it.
        return new BaseLoginPresenter(this, navigator, getMiddle(), getArguments());
    }

    @Override
    protected String getConfigType() {
        return LobbyCommonStyles.CONFIG_LOGIN_PAGE;
    }

    @Override
    protected Action getExitAction() {
        // Null when the builder was given no exit action.
        return (Action) getArguments().getSerializable(EXIT_ACTION);
    }

    /** The form's layout; a screen with another layout overrides this. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_form, container, false);
    }

    /** Shows a field of the form; password fields hide what is typed. */
    protected EditText field(@IdRes int id, String hint, boolean password) {
        // Made visible here, so fields a subclass never asks for keep whatever visibility the
        // layout gives them.
        EditText field = (EditText) findViewById(id);
        field.setVisibility(View.VISIBLE);
        field.setHint(hint);
        // Example: password true gives TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, which masks
        // the input; false leaves plain text.
        field.setInputType(InputType.TYPE_CLASS_TEXT | (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
        return field;
    }

    /** The title in the header; the button submits the fields in order. */
    protected void form(String title, String button, final EditText first, final EditText second, final EditText third) {
        // A null title, or no header, leaves the header untouched; otherwise MODE_TITLE is added
        // before the text is set.
        if (title != null && headerView != null) {
            headerView.addMode(HeaderView.MODE_TITLE);
            headerView.setTitle(title);
        }
        Button submit = (Button) findViewById(R.id.submit_button);
        submit.setText(button);
        // The fields are read at click time, and a field passed as null reaches the presenter as
        // null.
        submit.setOnClickListener(v -> presenter.submit(text(first), text(second), text(third)));
    }

    protected static String text(EditText field) {
        return field == null ? null : field.getText().toString();
    }

    @Override
    public void setProgressIndicator(boolean show) {
        // Screens whose layout lacks the loading view show no progress.
        View loading = findViewById(R.id.login_loading_view);
        if (loading != null) {
            loading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** In the form's error line; a screen without one shows it as a toast. */
    @Override
    public void showError(String message) {
        TextView error = (TextView) findViewById(R.id.error_text);
        // An empty or null message hides the error line, which is how an error is cleared; without
        // an error line only a non-empty message becomes a toast, so clearing shows nothing.
        if (error != null) {
            error.setText(message);
            error.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        } else if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showTermsAndConditions(String url) {
        Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_TERMS_AND_CONDITIONS)
                .title(I18N.get("LOBBY_TEXT_TERMS_AND_CONDITIONS"))
                .contentUrl(url)
                .positiveButton(I18N.get("LOBBY_POPUP_ACCEPT"))
                .negativeButton(I18N.get("LOBBY_POPUP_DECLINE"))
                .show(getChildFragmentManager(), null);
    }

    @Override
    public void showFingerprintSetup() {
        // This fragment is passed as the dialog's listener.
        FingerprintDialogs.showSetupDialog(getChildFragmentManager(), this);
    }

    @Override
    public void showLoginPopups() {
        getMiddle().getLoginPopupsManager().showLoginPopups(getActivity());
    }

    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, @Nullable Bundle extras) {
        // Only the request id and the button reach the presenter; the extras are dropped.
        presenter.onDialogButtonClicked(requestId, buttonType);
    }

    /**
     * The flags stay on the builder, so build may be called again after more of them are set.
     */
    public static abstract class Builder<T extends BaseLoginFragment> extends HeaderFragment.Builder<T> {
        /**
         * The after-login choices are delegated to FingerprintLogin.Builder, whose built bundle
         * becomes part of the arguments.
         */
        private final FingerprintLogin.Builder afterLogin = new FingerprintLogin.Builder();
        private Action exitAction;
        private boolean startMainScreen;

        public Builder<T> withGameInfo(GameInfo gameInfo) {
            afterLogin.withGameInfo(gameInfo);
            return this;
        }

        public Builder<T> withGameTour(GameTourModel gameTour) {
            afterLogin.withGameTour(gameTour);
            return this;
        }

        public Builder<T> showMyAccount() {
            afterLogin.showMyAccount();
            return this;
        }

        public Builder<T> showCashier() {
            afterLogin.showCashier();
            return this;
        }

        public Builder<T> withMenuItem(String menuItemId) {
            afterLogin.withMenuItem(menuItemId);
            return this;
        }

        /** The menu item highlighted when the screen closes. */
        public Builder<T> withExitAction(Action exitAction) {
            this.exitAction = exitAction;
            return this;
        }

        /** After the login the main screen starts, instead of going back to where the login was asked. */
        public Builder<T> startMainScreen() {
            startMainScreen = true;
            return this;
        }

        @Override
        protected void setupArgs(Bundle args) {
            // The after-login bundle is merged in first, and its keys sit beside the exit action
            // and the main-screen flag.
            args.putAll(afterLogin.build());
            // A missing exit action is stored as null and read back as null.
            args.putSerializable(EXIT_ACTION, exitAction);
            // False unless startMainScreen was called.
            args.putBoolean(START_MAIN_SCREEN, startMainScreen);
        }
    }
}
