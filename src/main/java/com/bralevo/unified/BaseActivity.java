package com.bralevo.unified;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.bralevo.middle.MiddleLayer;

/**
 * A lobby screen. While the middle layer needs its configs loaded (a fresh process, or after a
 * language change), the screen gives way to the launcher, which loads them.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected MiddleLayer middleLayer;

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
        getSupportFragmentManager().beginTransaction().replace(getFragmentContainerId(), fragment).commit();
    }

    /** addToBackStack: back returns to the fragment shown before. */
    protected void addFragment(Fragment fragment, boolean addToBackStack) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(getFragmentContainerId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
