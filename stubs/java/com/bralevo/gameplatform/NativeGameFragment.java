/*
 * Imitates the platform's native game view: newInstance keeps only the layout id, which
 * onBackPressed passes to the hosting GameWrapper's finishGame, and the other callbacks do nothing
 * or return fixed values.
 */
package com.bralevo.gameplatform;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.bralevo.unified.commons.game.GameContract;
import com.bralevo.unified.commons.game.GameWrapper;

/**
 * Stand-in for the native game platform's game view, which runs a native game's core: no core
 * loads in this app (MultipleGamesPlatform starts no native game without one), so it shows
 * nothing; back closes it.
 */
public class NativeGameFragment extends Fragment implements GameContract.View {
    private static final String LAYOUT_ID = "layoutId";

    public static NativeGameFragment newInstance(int layoutId, String gameId, String gameName, boolean realMode) {
        NativeGameFragment fragment = new NativeGameFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        ((GameWrapper) getActivity()).finishGame(getArguments().getInt(LAYOUT_ID));
    }

    @Override
    public void onGameAdvisorResult(int resultCode, Intent data, boolean closeOnReturn) {
    }

    @Override
    public void setQuickSwitchEnabled(boolean enabled) {
    }

    @Override
    public void onFinishing() {
    }

    @Override
    public boolean isSupportBothScreenOrientations() {
        return false;
    }

    @Override
    public void onResize(boolean isBig) {
    }

    @Override
    public void onReconnected() {
    }

    @Override
    public void onLoggedIn() {
    }

    @Override
    public boolean isMultiGameSwitchingEnabled() {
        return true;
    }

    @Override
    public boolean canShowMessage() {
        return true;
    }

    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, Bundle extras) {
    }

    @Override
    public void onAlertCheckBoxStateChanged(int requestId, boolean checked) {
    }

    @Override
    public void onAlertUrlClicked(int requestId, String url) {
    }
}
