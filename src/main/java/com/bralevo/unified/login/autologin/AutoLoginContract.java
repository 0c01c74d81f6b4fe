/*
 * Splits automatic login into four roles. The presenter receives credentials and after-login
 * options, and the view shows progress or the terms prompt. The navigator leaves the screen, runs
 * a game or opens a redirect URL. The view model keeps the login state across recreation.
 */
package com.bralevo.unified.login.autologin;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IPresenter;
import com.bralevo.unified.ui.IView;

import java.util.Map;

public interface AutoLoginContract {

    interface Presenter extends IPresenter {
        void setLoginData(String username, String password, String temptoken, String externalToken);
        void setGameInfo(GameInfo gameInfo);
        void acceptTermsAndConditions(boolean accepted);
        void setOpenCashier(boolean openCashier);
        void setRedirectUrl(String redirectUrl);
        void setTrackRegistration(boolean trackRegistration);
    }

    interface View extends IView {
        void setProgressIndicator(boolean show);
        void showTermsAndConditions(String url);
    }

    interface Navigator extends HeaderContract.Navigator {
        void removeAutoLoginScreen();
        void runGame(GameInfo gameInfo, Bundle extra, Map<String, String> closingParams);
        void navigateToRedirectUrl(@NonNull String url);
    }

    /**
     * Holds the last observed login state; the presenter reads it to avoid starting a second login
     * after the fragment is recreated.
     */
    interface ViewModel {
        void setLoginState(UserService.LoginState loginState);
        UserService.LoginState getLoginState();
    }

}
