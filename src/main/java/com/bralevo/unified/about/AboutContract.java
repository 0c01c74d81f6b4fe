/*
 * Declares the About screen's three roles: the view shows build facts, progress, a no-internet
 * error and a no-updates notice; the presenter adds the update-check click to the header's
 * presenter, and the navigator adds nothing to the header's.
 */
package com.bralevo.unified.about;

import com.bralevo.middle.lobby.model.AboutInfo;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

/**
 * The About screen: this build's version, and a check for updates.
 */
public interface AboutContract {

    interface View extends IView {
        void showInfo(AboutInfo aboutInfo);

        void setProgressIndicator(boolean active);

        void showNoInternetError();

        void showNoUpdates();
    }

    interface Presenter extends HeaderContract.Presenter {
        void checkForUpdatesClick();
    }

    interface Navigator extends HeaderContract.Navigator {
    }
}
