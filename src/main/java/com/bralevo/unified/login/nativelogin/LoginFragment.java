/*
 * Builds the name and password form with a Forgot password button and attaches a FingerprintLogin
 * to it. When the sensor recognizes a finger, the saved name and password go through the same
 * presenter.submit as the Log in button. The fingerprint prompt starts once per fragment instance,
 * on the first resume where isFirstShown holds. The sensor is stopped when the view is destroyed.
 */
package com.bralevo.unified.login.nativelogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.login.BaseLoginFragment;
import com.bralevo.unified.login.fingerprint.FingerprintLogin;

/**
 * The login form: user name, password, Log in and Forgot password. With a fingerprint set up, it
 * first offers the fingerprint login.
 */
public class LoginFragment extends BaseLoginFragment {
    private FingerprintLogin fingerprintLogin;
    private boolean fingerprintOffered;

    public static BaseLoginFragment.Builder<LoginFragment> builder() {
        return new BaseLoginFragment.Builder<LoginFragment>() {
            @Override
            protected LoginFragment createFragment() {
                return new LoginFragment();
            }
        };
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText username = field(R.id.first_field, I18N.get("LOBBY_LOGIN_USERNAME_HINT"), false);
        EditText password = field(R.id.second_field, I18N.get("LOBBY_LOGIN_PASSWORD_HINT"), true);
        form(null, I18N.get("LOBBY_BUTTON_LOGIN"), username, password, null);
        Button forgotPassword = (Button) findViewById(R.id.forgot_password_button);
        forgotPassword.setVisibility(View.VISIBLE);
        forgotPassword.setText(I18N.get("LOBBY_LOGIN_FORGOT_PASSWORD"));
        // The typed name, possibly empty, is passed on to fill the forgotten-password form.
        forgotPassword.setOnClickListener(v -> presenter.forgotPasswordClicked(text(username)));
        fingerprintLogin = new FingerprintLogin(getMiddle().getFingerprintManager(), getChildFragmentManager(),
                (name, secret) -> presenter.submit(name, secret, null));
    }

    @Override
    public void onResume() {
        super.onResume();
        // fingerprintOffered stops later resumes of this instance, such as coming back from
        // another screen, from prompting again.
        if (isFirstShown() && !fingerprintOffered) {
            fingerprintOffered = true;
            fingerprintLogin.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fingerprintLogin.stop();
    }
}
