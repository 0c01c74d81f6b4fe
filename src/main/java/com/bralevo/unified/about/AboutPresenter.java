/*
 * Each resume puts the model's package facts on the view. A check click tests the network first
 * and stops with the no-internet message when there is none. Otherwise it turns the spinner on and
 * subscribes to the model's check, observed on the main thread. After the spinner goes off,
 * completion shows no updates, a forced update navigates away, and any other error shows the
 * no-internet message.
 */
package com.bralevo.unified.about;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.update.UpdateManager;
import com.bralevo.unified.header.HeaderPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Shows the build's facts; a check for updates needs the network, and a version that may no longer
 * be used leads to the update screen.
 */
public class AboutPresenter extends HeaderPresenter<AboutContract.View, AboutContract.Navigator>
        implements AboutContract.Presenter {
    private final AboutModel model;
    private Subscription updateCheck;

    public AboutPresenter(AboutContract.View view, AboutContract.Navigator navigator, MiddleLayer middleLayer, AboutModel model) {
        super(view, navigator);
        this.model = model;
    }

    @Override
    public void onResume() {
        view.showInfo(model.getAboutInfo());
    }

    @Override
    public void onPause() {
        // Pausing drops the running check so no callback reaches a paused view, then clears the
        // spinner itself.
        if (updateCheck != null) {
            updateCheck.unsubscribe();
            view.setProgressIndicator(false);
        }
    }

    @Override
    public void headerClicked() {
    }

    @Override
    public void checkForUpdatesClick() {
        if (!model.hasConnection()) {
            view.showNoInternetError();
            return;
        }
        view.setProgressIndicator(true);
        updateCheck = model.checkUpdates().observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            view.setProgressIndicator(false);
            view.showNoUpdates();
        }, error -> {
            view.setProgressIndicator(false);
            if (error instanceof UpdateManager.ForceUpdateAvailableException) {
                navigator.navigateToForceUpdateScreen();
            } else {
                view.showNoInternetError();
            }
        });
    }
}
