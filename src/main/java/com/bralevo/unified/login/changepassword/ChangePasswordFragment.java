/*
 * Builds the change-password screen from three password fields and gives it a base login presenter
 * with submit and onLoginEvent replaced. Submit checks the fields, sets asked and sends the change
 * through the user service. The coming events then reach onLoginEvent: LoggedIn closes this screen
 * and Error shows the server's text. Every other state is ignored here, including the terms and
 * fingerprint steps the base presenter handles.
 */
package com.bralevo.unified.login.changepassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.login.BaseLoginContract;
import com.bralevo.unified.login.BaseLoginFragment;
import com.bralevo.unified.login.BaseLoginPresenter;

/**
 * The expired password's change: the old one and the new one twice. The server then logs the
 * player in, and the screen closes.
 */
public class ChangePasswordFragment extends BaseLoginFragment {

    public static ChangePasswordFragment newInstance(GameInfo gameInfo) {
        return new BaseLoginFragment.Builder<ChangePasswordFragment>() {
            @Override
            protected ChangePasswordFragment createFragment() {
                return new ChangePasswordFragment();
            }
        }.withGameInfo(gameInfo).withBack().build();
    }

    @Override
    protected BaseLoginContract.Presenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new BaseLoginPresenter(this, navigator, getMiddle(), getArguments()) {
            @Override
            public void submit(String oldPassword, String newPassword, String repeated) {
                // An empty old or new password shows the empty-field message and sends nothing; an
                // empty repeat needs no check of its own, since it can never equal a non-empty new
                // password.
                if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                    view.showError(I18N.get("LOBBY_LOGIN_EMPTY_FIELDS_MESSAGE"));
                } else if (!newPassword.equals(repeated)) {
                    view.showError(I18N.get("LOBBY_CHANGE_PASSWORD_MISMATCH_MESSAGE"));
                } else {
                    view.showError(null);
                    // Without asked, the base subscription would drop the Error event, and only
                    // LoggedIn would get through.
                    asked = true;
                    middleLayer.getUserService().changePassword(oldPassword, newPassword);
                }
            }

            @Override
            protected void onLoginEvent(UserService.LoginEvent event) {
                // LoggedIn reaches this override even while asked is false, because the base
                // subscription always passes it on, so any login closes this screen.
                if (event.loginState == UserService.LoginState.LoggedIn) {
                    asked = false;
                    navigator.closeChangePasswordScreen();
                } else if (event.loginState == UserService.LoginState.Error) {
                    asked = false;
                    view.showError(event.data);
                }
            }
        };
    }

    @Override
    protected String getConfigType() {
        return LobbyCommonStyles.CONFIG_CHANGE_PASSWORD_PAGE;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are given in the order of submit's parameters: old, new, then the repeated
        // password.
        form(I18N.get("LOBBY_CHANGE_PASSWORD_SCREEN_TITLE"), I18N.get("LOBBY_BUTTON_SEND"),
                field(R.id.first_field, I18N.get("LOBBY_CHANGE_PASSWORD_OLD_HINT"), true),
                field(R.id.second_field, I18N.get("LOBBY_CHANGE_PASSWORD_NEW_HINT"), true),
                field(R.id.third_field, I18N.get("LOBBY_CHANGE_PASSWORD_REPEAT_HINT"), true));
    }
}
