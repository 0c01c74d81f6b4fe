package com.bralevo.unified.login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

import java.util.Map;

/**
 * The login screens: the login form (native or web page), forgotten and expired passwords, and
 * what follows a login.
 */
public interface BaseLoginContract {

    interface View extends IView {
        void setProgressIndicator(boolean show);

        void showError(String message);

        void showMessage(String message);

        void showTermsAndConditions(String url);

        void showFingerprintSetup();

        /** The popups that follow a fresh login (last login, nickname) over the screen. */
        void showLoginPopups();
    }

    interface Presenter extends HeaderContract.Presenter {
        /** The form's fields, in the order the screen shows them. */
        void submit(String first, String second, String third);

        void forgotPasswordClicked(String username);

        void onDialogButtonClicked(int requestId, int buttonType);
    }

    interface Navigator extends HeaderContract.Navigator {
        void closeLoginScreen();

        void startMainScreen();

        void runGame(GameInfo gameInfo, Bundle extra, Map<String, String> closingParams);

        void startGameTour(GameTourModel gameTour);

        void showMyAccount();

        void showCashier();

        void fireMenuAction(@NonNull MenuItemStyle menuItemStyle);

        void showForgotPasswordScreen(GameInfo gameInfo, String username);

        void closeForgotPasswordScreen();

        void showChangePasswordScreen(GameInfo gameInfo);

        void closeChangePasswordScreen();
    }
}
