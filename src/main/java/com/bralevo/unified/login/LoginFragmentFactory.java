/*
 * Chooses between web and native login fragments and builds either fragments or fingerprint
 * bundles from an after-login action. get decides the mode once from repository config: web login
 * is used when the feature config enables it, or when an installer referrer exists and a LOGIN URL
 * is cached. builder returns the matching builder. The newInstance overloads and
 * fingerprintFragmentBundle turn an AfterLoginAction into builder options such as game info, game
 * tour, cashier or a menu item.
 */
package com.bralevo.unified.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.model.config.InstallerConfig;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.login.fingerprint.FingerprintLogin;
import com.bralevo.unified.login.nativelogin.LoginFragment;
import com.bralevo.unified.login.weblogin.WebLoginFragment;

public class LoginFragmentFactory {

    /**
     * Fixed at construction; when true every builder call yields the WebLoginFragment builder,
     * otherwise the LoginFragment builder.
     */
    private final boolean webLogin;

    public LoginFragmentFactory(boolean webLogin) {
        this.webLogin = webLogin;
    }

    public static LoginFragmentFactory get(Repository repository, GetUrls getUrls) {
        InstallerConfig installerConfig = repository.getInstallerConfig();
        boolean webLogin = false;
        // Both conditions must hold. For example, a non-empty referrer with no cached login URL
        // leaves webLogin false, though the feature flag on the return line can still turn web
        // login on.
        if (installerConfig != null && !TextUtils.isEmpty(installerConfig.getData().getcRefferer())) {
            String loginUrl = getUrls.getUrlFromCache(UrlType.LOGIN.id());
            webLogin = !TextUtils.isEmpty(loginUrl);
        }
        return new LoginFragmentFactory(repository.getFeatureConfig().isWebLoginEnabled() || webLogin);
    }

    public BaseLoginFragment newInstance() {
        BaseLoginFragment.Builder<? extends BaseLoginFragment> builder = builder();
        builder.withBack();
        return builder.build();
    }

    public BaseLoginFragment newInstance(GameInfo gameInfo) {
        return builder()
                        .withGameInfo(gameInfo)
                        .withBack()
                        .build();
    }

    /**
     * Mode selection lives only here, so every newInstance overload follows the webLogin decision.
     */
    public BaseLoginFragment.Builder<? extends BaseLoginFragment> builder() {
        return webLogin ? WebLoginFragment.builder() : LoginFragment.builder();
    }

    /**
     * A null action gives a plain login with the exit action and back button. LaunchGame adds the
     * game and its tour, while OpenCashier and MenuItemAction also add the menu. Unrecognised
     * actions fall through to the plain build at the end.
     */
    public BaseLoginFragment newInstance(AfterLoginAction afterLoginAction, Action exitAction) {
        BaseLoginFragment.Builder<? extends BaseLoginFragment> builder = builder();
        builder.withExitAction(exitAction).withBack();
        if (afterLoginAction == null) {
            return builder.build();
        } else if (afterLoginAction instanceof AfterLoginAction.LaunchGame) {
            AfterLoginAction.LaunchGame launchGame = (AfterLoginAction.LaunchGame) afterLoginAction;
            return builder.withGameInfo(launchGame.gameInfo).withGameTour(launchGame.gameTour).build();
        } else if (afterLoginAction instanceof AfterLoginAction.OpenAccount) {
            builder.showMyAccount().withMenu().build();
        } else if (afterLoginAction instanceof AfterLoginAction.OpenCashier) {
            return builder.showCashier().withMenu().build();
        } else if (afterLoginAction instanceof AfterLoginAction.MenuItemAction) {
            return builder.withMenuItem(((AfterLoginAction.MenuItemAction) afterLoginAction).menuItemId).withMenu().build();
        }

        return builder.build();
    }

    /**
     * Mirrors newInstance but fills a FingerprintLogin bundle, which has no back, exit action or
     * menu options.
     */
    public Bundle fingerprintFragmentBundle(AfterLoginAction afterLoginAction) {
        FingerprintLogin.Builder builder = new FingerprintLogin.Builder();
        if (afterLoginAction == null) {
            return builder.build();
        } else if (afterLoginAction instanceof AfterLoginAction.LaunchGame) {
            AfterLoginAction.LaunchGame launchGame = (AfterLoginAction.LaunchGame) afterLoginAction;
            return builder.withGameInfo(launchGame.gameInfo).withGameTour(launchGame.gameTour).build();
        } else if (afterLoginAction instanceof AfterLoginAction.OpenAccount) {
            builder.showMyAccount().build();
        } else if (afterLoginAction instanceof AfterLoginAction.OpenCashier) {
            return builder.showCashier().build();
        } else if (afterLoginAction instanceof AfterLoginAction.MenuItemAction) {
            return builder.withMenuItem(((AfterLoginAction.MenuItemAction) afterLoginAction).menuItemId).build();
        }

        return builder.build();
    }

}
