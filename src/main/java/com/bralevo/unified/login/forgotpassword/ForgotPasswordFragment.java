/*
 * Shows a three-field form for the user name, date of birth and e-mail, sends the
 * forgotten-password request through the user service, and closes when the request succeeds.
 * newInstance adds the name typed on the login screen to the builder's arguments, and
 * onViewCreated fills the first field from it. The presenter is the base login presenter with
 * submit and onLoginEvent replaced. Only ForgotPasswordSuccessResponse and Error are handled; a
 * LoggedIn event, which the base subscription forwards even when asked is false, is ignored here.
 */
package com.bralevo.unified.login.forgotpassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.login.BaseLoginContract;
import com.bralevo.unified.login.BaseLoginFragment;
import com.bralevo.unified.login.BaseLoginPresenter;

/**
 * The forgotten password form: user name, date of birth and e-mail. When the server knows them it
 * says so and the screen closes.
 */
public class ForgotPasswordFragment extends BaseLoginFragment {
    /**
     * Bundle key for the name used to fill the form, kept in the same arguments as the builder's
     * keys.
     */
    private static final String USERNAME = "username";

    public static ForgotPasswordFragment newInstance(GameInfo gameInfo, String username) {
        ForgotPasswordFragment fragment = new BaseLoginFragment.Builder<ForgotPasswordFragment>() {
            @Override
            protected ForgotPasswordFragment createFragment() {
                return new ForgotPasswordFragment();
            }
        }.withGameInfo(gameInfo).withBack().build();
        // The name goes into the arguments the builder has already attached, so it travels with
        // them and is still there after recreation.
        fragment.getArguments().putString(USERNAME, username);
        return fragment;
    }

    @Override
    protected BaseLoginContract.Presenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new BaseLoginPresenter(this, navigator, getMiddle(), getArguments()) {
            @Override
            public void submit(String username, String dateOfBirth, String email) {
                // All three fields must be non-empty; the values are sent as typed, with no format
                // check on the date or the e-mail.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(dateOfBirth) || TextUtils.isEmpty(email)) {
                    view.showError(I18N.get("LOBBY_LOGIN_EMPTY_FIELDS_MESSAGE"));
                    return;
                }
                view.showError(null);
                // asked lets the success or Error event through the base subscription to
                // onLoginEvent below.
                asked = true;
                middleLayer.getUserService().forgotPassword(username, dateOfBirth, email);
            }

            @Override
            protected void onLoginEvent(UserService.LoginEvent event) {
                if (event.loginState == UserService.LoginState.ForgotPasswordSuccessResponse) {
                    asked = false;
                    view.showMessage(I18N.get("LOBBY_FORGOT_PASSWORD_SUCCESS_MESSAGE"));
                    navigator.closeForgotPasswordScreen();
                } else if (event.loginState == UserService.LoginState.Error) {
                    asked = false;
                    view.showError(event.data);
                }
            }
        };
    }

    @Override
    protected String getConfigType() {
        return LobbyCommonStyles.CONFIG_FORGOT_PASSWORD_PAGE;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText username = field(R.id.first_field, I18N.get("LOBBY_LOGIN_USERNAME_HINT"), false);
        // Fill the field only on first creation; after recreation the field keeps what the user
        // typed instead of being reset to the passed name.
        if (savedInstanceState == null) {
            username.setText(getArguments().getString(USERNAME));
        }
        form(I18N.get("LOBBY_FORGOT_PASSWORD_SCREEN_TITLE"), I18N.get("LOBBY_BUTTON_SEND"), username,
                field(R.id.second_field, I18N.get("LOBBY_FORGOT_PASSWORD_DATE_OF_BIRTH_HINT"), false),
                field(R.id.third_field, I18N.get("LOBBY_FORGOT_PASSWORD_EMAIL_HINT"), false));
    }
}
