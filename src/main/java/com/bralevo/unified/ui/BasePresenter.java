package com.bralevo.unified.ui;

/**
 * Keeps the view and the navigator; the lifecycle steps do nothing unless overridden.
 */
public abstract class BasePresenter<V extends IView, N> implements IPresenter {
    protected V view;
    protected N navigator;

    public BasePresenter(V view, N navigator) {
        this.view = view;
        this.navigator = navigator;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
