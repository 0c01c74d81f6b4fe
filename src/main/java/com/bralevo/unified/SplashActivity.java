package com.bralevo.unified;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.update.UpdateManager;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.localization.I18N;

import java.io.IOException;

import rx.Subscription;

/**
 * The launcher: loads the configs, connects to the game server and checks maintenance and
 * updates (MiddleLayer.loadInitialConfigs), then goes on to the main screen. A load that cannot
 * reach a server (no network, a server down, no cached config) shows the lobby's no-connection
 * dialog, any other failure the cannot-connect dialog; their Retry loads again.
 */
public class SplashActivity extends AppCompatActivity implements AlertButtonListener {
    static final String CHECK_MAINTENANCE = "checkMaintenance";
    static final String FORCE_UPDATE = "forceUpdate";
    private static final String FORCE_UPDATE_TAG = "forceUpdate";

    private MiddleLayer middleLayer;
    private Subscription loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        middleLayer = ((LobbyApplication) getApplication()).getMiddleLayer();
        middleLayer.setDeepLink(getIntent().getData());
        if (getIntent().getBooleanExtra(FORCE_UPDATE, false)) {
            showForceUpdate();
        } else {
            load();
        }
    }

    private void load() {
        loading = middleLayer.loadInitialConfigs(getIntent().getBooleanExtra(CHECK_MAINTENANCE, true))
                .subscribe(this::startMainScreen, this::showError);
    }

    private void startMainScreen() {
        // Push is set up by the load, so a notification that opened the app is reported now.
        middleLayer.getPush().onNewIntent(getIntent());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void showError(Throwable error) {
        if (isFinishing()) {
            return;
        }
        if (error instanceof UpdateManager.ForceUpdateAvailableException) {
            showForceUpdate();
        } else if (error instanceof IOException) {
            middleLayer.getLobby().showNoConnectionDialog(getSupportFragmentManager(), ReconnectionManager.DialogAction.Retry);
        } else {
            middleLayer.getLobby().showCannotConnectDialog(getSupportFragmentManager(), ReconnectionManager.DialogAction.Retry);
        }
    }

    private void showForceUpdate() {
        middleLayer.getLobby().getCommonDialogs().showMessageDialog(this, FORCE_UPDATE_TAG,
                AlertDialogConstants.ALERT_ID_CONTINUE, I18N.get("LOBBY_FORCE_UPDATE_MESSAGE"), null);
    }

    /** Retry drops the failed load and loads again; OK of the update message closes the app. */
    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, @Nullable Bundle extras) {
        if (buttonType == AlertDialogConstants.BUTTON_RETRY_ID) {
            middleLayer.invalidate();
            load();
        } else if (requestId == AlertDialogConstants.ALERT_ID_CONTINUE) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading != null) {
            loading.unsubscribe();
        }
    }
}
