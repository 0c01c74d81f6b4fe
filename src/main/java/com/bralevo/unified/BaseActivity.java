package com.bralevo.unified;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.commons.LoginPopupsManager;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.externalpage.ExternalPageFragment;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.view.TimeStatusBarView;

import rx.functions.Action0;

/**
 * A lobby screen. While the middle layer needs its configs loaded (a fresh process, or after a
 * language change), the screen gives way to the launcher, which loads them.
 */
public abstract class BaseActivity extends AppCompatActivity implements AlertButtonListener, LoginPopupsManager.Listener {
    protected MiddleLayer middleLayer;
    /** The screen's clock strip, null where the screen hides it. */
    protected TimeStatusBarView timeStatusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        middleLayer = ((LobbyApplication) getApplication()).getMiddleLayer();
        if (middleLayer.needValidation()) {
            startSplashScreen(false);
            finish();
        }
    }

    public abstract @IdRes int getFragmentContainerId();

    /** Where popup screens show; the screen's container unless it has one for popups. */
    protected @IdRes int getPopupFragmentContainerId() {
        return getFragmentContainerId();
    }

    /** The launcher, which loads the configs again; displayMaintenanceScreen also checks maintenance. */
    protected void startSplashScreen(boolean displayMaintenanceScreen) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra(SplashActivity.CHECK_MAINTENANCE, displayMaintenanceScreen);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** The launcher, telling the user that this version must be updated. */
    protected void startForceUpdateScreen() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra(SplashActivity.FORCE_UPDATE, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    protected void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, false, false);
    }

    /** allowStateLoss: also after the state was saved, when a page redirects in the background. */
    protected void replaceFragment(Fragment fragment, boolean addToBackStack, boolean allowStateLoss) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContainerId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    /** The header's search (with no query), login, registration and deposit, for the lobby's screens. */
    public void showSearch() {
        showSearch("");
    }

    public void showSearch(String query) {
        startSearch(query, false, null, false);
    }

    public void showLogin() {
        middleLayer.getLobby().openLogin(this, 0);
    }

    public void showRegistration(GameInfo gameInfo) {
        middleLayer.getLobby().openImsPage(this, UrlType.REGISTRATION.id(), I18N.get("LOBBY_REGISTRATION_SCREEN_TITLE"), false);
    }

    public void showDeposit() {
        middleLayer.getLobby().openDeposit(this);
    }

    /** The deposit or cashier page, over this screen. */
    protected void showDeposit(UrlType urlType, String title) {
        addFragment(ExternalPageFragment.builderWithBack().withTitle(title).withUrlId(urlType.id()).build(), true);
    }

    /** addToBackStack: back returns to the fragment shown before. */
    protected void addFragment(Fragment fragment, boolean addToBackStack) {
        add(getFragmentContainerId(), fragment, addToBackStack);
    }

    protected void addFragment(Fragment fragment) {
        addFragment(fragment, false);
    }

    protected void addPopupFragment(Fragment fragment, boolean addToBackStack) {
        add(getPopupFragmentContainerId(), fragment, addToBackStack);
    }

    private void add(@IdRes int containerId, Fragment fragment, boolean addToBackStack) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    protected void replacePopupFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(getPopupFragmentContainerId(), fragment).commit();
    }

    /** Empties the back stack and the popup container, then shows the fragment. */
    protected void replaceAllFragments(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment shown : manager.getFragments()) {
            if (shown.getId() == getPopupFragmentContainerId() && shown.getId() != getFragmentContainerId()) {
                transaction.remove(shown);
            }
        }
        transaction.replace(getFragmentContainerId(), fragment).commitAllowingStateLoss();
    }

    /** Runs the action once the popups that follow a login are closed, at once when none shows. */
    protected void callAfterLastLoginDialog(Action0 action) {
        if (!middleLayer.getLoginPopupsManager().isAllDialogsWereShowed()) {
            MultipleGamesActivity.ActionRetainFragment.saveAction(this, action);
            getFragmentManager().executePendingTransactions();
        } else {
            action.call();
        }
    }

    @Override
    public void onLoginPopupsWereShowed() {
        Action0 action = MultipleGamesActivity.ActionRetainFragment.getAction(this);
        if (action != null) {
            action.call();
            MultipleGamesActivity.ActionRetainFragment.clearAction(this);
        }
    }

    /** The login popups' buttons: the last login's Continue, the nickname's OK. */
    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, @Nullable Bundle extras) {
        if (requestId == AlertDialogConstants.ALERT_ID_LAST_LOGIN_DIALOG) {
            middleLayer.getLoginPopupsManager().onLastLoginClosed();
        } else if (requestId == AlertDialogConstants.ALERT_ID_NICKNAME_MESSAGE && buttonType == AlertDialogConstants.BUTTON_OK_ID
                && extras != null) {
            middleLayer.getLoginPopupsManager().onNicknameOkClicked(extras.getString(AlertDialogConstants.NICKNAME_KEY));
        }
    }
}
