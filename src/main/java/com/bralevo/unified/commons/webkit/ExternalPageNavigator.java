package com.bralevo.unified.commons.webkit;

/**
 * A screen that can open the deposit page and a URL in the app's own web view.
 */
public interface ExternalPageNavigator {
    void showDeposit();

    void openUrlInNativeWebView(String url);
}
