package com.bralevo.unified.commons.webkit;

/**
 * A screen that opens the deposit page and other web pages over itself.
 */
public interface ExternalPageNavigator {
    void showDeposit();

    void openUrlInNativeWebView(String url);
}
