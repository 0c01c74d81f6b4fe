package com.bralevo.unified.ui;

/**
 * A screen's presenter, driven by its fragment's lifecycle.
 */
public interface IPresenter {
    void onCreate();

    void onResume();

    void onPause();
}
