package com.bralevo.unified.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.LobbyApplication;

/**
 * A screen fragment with a presenter. The navigator is the parent fragment, else the host
 * activity; the presenter is created once, in onCreate, and follows the fragment's resume and
 * pause.
 */
public abstract class BaseFragment<P extends IPresenter, N> extends Fragment implements IView {
    protected P presenter;
    protected N navigator;
    private boolean firstShown;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        navigator = (N) (getParentFragment() != null ? getParentFragment() : getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstShown = savedInstanceState == null;
        presenter = createPresenter(savedInstanceState);
        presenter.onCreate();
    }

    protected abstract P createPresenter(@Nullable Bundle savedInstanceState);

    protected MiddleLayer getMiddle() {
        return ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
    }

    /** True unless the fragment is being restored from saved state. */
    protected boolean isFirstShown() {
        return firstShown;
    }

    /** Whether this screen may hold back a dialog while it is busy; none does by default. */
    protected boolean fragmentCanSuspendDialog() {
        return false;
    }

    public String getScreenName() {
        return null;
    }

    protected View findViewById(@IdRes int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }
}
