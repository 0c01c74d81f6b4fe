package com.bralevo.unified.externalpage;

import android.os.Bundle;

import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

/**
 * A web page of the operator's inside the app, with the lobby's header.
 */
public interface ExternalPageContract {

    interface View extends IView {
        void loadUrl(String url);

        void scrollContentUp();
    }

    interface Presenter extends HeaderContract.Presenter {
        /** true when the app handles the URL; the page loads the others itself. */
        boolean onUrlRequested(String url);
    }

    interface Navigator extends HeaderContract.Navigator {
        /** A URL of a scheme other than the web's, for the system to open. */
        void handleWebViewScheme(String url);

        void showStandardLogin();

        void launchApp(boolean checkMaintenancePage);

        void showCashier();

        void openUrlInBrowser(String url);

        void showAutoLogin(String username, String password, String temptoken, String externalToken, Bundle extras);

        void navigateToMainScreen();

        void showSuccessfulRegistrationMessage();
    }
}
