package com.bralevo.unified.login.fingerprint;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.bralevo.middle.fingerprint.FingerprintManager;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.dialogs.fingerprint.FingerprintDialogs;
import com.bralevo.unified.login.BaseLoginFragment;
import com.google.gson.Gson;

import rx.Subscription;
import rx.functions.Action2;

/**
 * Login with a fingerprint: while the sensor waits the login dialog shows; a recognized finger
 * logs in with the saved name and password, another shows the error dialog (Try again, or the
 * password form). Builder gives the arguments that say what follows a login.
 */
public class FingerprintLogin implements AlertButtonListener {
    private final FingerprintManager fingerprint;
    private final FragmentManager fragmentManager;
    private final Action2<String, String> login;
    private Subscription sensor;

    public FingerprintLogin(FingerprintManager fingerprint, FragmentManager fragmentManager, Action2<String, String> login) {
        this.fingerprint = fingerprint;
        this.fragmentManager = fragmentManager;
        this.login = login;
    }

    /** Does nothing unless a fingerprint is set up on this device. */
    public void start() {
        final String username = fingerprint.getUsername();
        if (username == null) {
            return;
        }
        FingerprintDialogs.showLoginDialog(username, this, fragmentManager);
        sensor = fingerprint.authenticate().subscribe(() -> {
            FingerprintDialogs.dismissDialog(fragmentManager);
            login.call(username, fingerprint.getPassword());
        }, error -> FingerprintDialogs.showErrorDialog(username, this, fragmentManager));
    }

    public void stop() {
        if (sensor != null) {
            sensor.unsubscribe();
        }
    }

    /** Any button stops the sensor; the error dialog's positive one (0) starts again. */
    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, @Nullable Bundle extras) {
        stop();
        if (requestId == AlertDialogConstants.ALERT_ID_ERROR_FINGERPRINT && buttonType == 0) {
            start();
        }
    }

    /** The same after-login arguments as BaseLoginFragment.Builder. */
    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder withGameInfo(GameInfo gameInfo) {
            args.putParcelable(BaseLoginFragment.GAME_INFO, gameInfo);
            return this;
        }

        public Builder withGameTour(GameTourModel gameTour) {
            args.putString(BaseLoginFragment.GAME_TOUR, gameTour == null ? null : new Gson().toJson(gameTour));
            return this;
        }

        public Builder showMyAccount() {
            args.putBoolean(BaseLoginFragment.MY_ACCOUNT, true);
            return this;
        }

        public Builder showCashier() {
            args.putBoolean(BaseLoginFragment.CASHIER, true);
            return this;
        }

        public Builder withMenuItem(String menuItemId) {
            args.putString(BaseLoginFragment.MENU_ITEM, menuItemId);
            return this;
        }

        public Bundle build() {
            return args;
        }
    }
}
