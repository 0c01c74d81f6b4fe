/*
 * Static shortcuts that read the login-popup and change-password-popup flags from the repository's
 * feature config, which must already be loaded.
 */
package com.bralevo.utils;

import com.bralevo.middle.MiddleLayer;

/**
 * How the features config shows the login screens.
 */
public final class FeatureHelper {
    private FeatureHelper() {
    }

    public static boolean isLoginPopup(MiddleLayer middleLayer) {
        return middleLayer.getRepository().getFeatureConfig().isLoginPopup();
    }

    public static boolean isChangePasswordPopup(MiddleLayer middleLayer) {
        return middleLayer.getRepository().getFeatureConfig().isChangePasswordPopup();
    }
}
