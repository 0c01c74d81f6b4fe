package com.bralevo.middle.userservice.external;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.unified.commons.UrlType;

import rx.Completable;

/**
 * The session of the web login page, where outside providers sign the player in and hand back
 * the external token. It lives in the web views' cookies.
 */
public class ExternalAuthService {
    private final GetUrls getUrls;

    public ExternalAuthService(GetUrls getUrls) {
        this.getUrls = getUrls;
    }

    /**
     * Drops the web login's cookies, when the licensee has a web login page.
     */
    public Completable logout() {
        return Completable.fromAction(() -> {
            if (!TextUtils.isEmpty(getUrls.getUrlFromCache(UrlType.LOGIN.id()))) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
            }
        });
    }
}
