/*
 * Loads page URLs from the UMS service and stores one preference entry per UrlType id, keyed by
 * the plain id. When multi-domain is enabled, each id is asked for in its multi-domain form, and
 * the answer is mapped back to the plain id. On read, the URL is moved to the current domain, its
 * template is filled, and any stored parameters for the id are added as query parameters.
 */
package com.bralevo.middle.geturls;

import android.net.Uri;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.frontend.multidomain.MultiDomain;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.urltemplate.UrlTemplate;
import com.bralevo.nativeclient.prefs.MultiProcessPrefsDB;
import com.bralevo.unified.commons.UrlType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Completable;

/**
 * Keeps the server's page URLs in the multi-process preferences, so the game processes read them
 * too. With multi-domain on, the server is asked for each id's multi-domain form, and the kept
 * URL moves to the chosen domain when it is read.
 */
public class GetUrlsImpl implements GetUrls {
    /**
     * Stored keys are this prefix plus the plain UrlType id, whether or not multi-domain was on
     * when they were loaded.
     */
    private static final String KEY_PREFIX = "url_";

    private final UmsService umsService;
    private final UrlTemplate urlTemplate;
    private final MultiDomain multiDomain;
    private final UrlIdParameterStore urlIdParameterStore;
    private final MultiProcessPrefsDB prefs;

    public GetUrlsImpl(Network network, UmsService umsService, Repository repository, UrlTemplate urlTemplate,
                       MultiDomain multiDomain, UrlIdParameterStore urlIdParameterStore, MultiProcessPrefsDB prefs) {
        this.umsService = umsService;
        this.urlTemplate = urlTemplate;
        this.multiDomain = multiDomain;
        this.urlIdParameterStore = urlIdParameterStore;
        this.prefs = prefs;
    }

    @Override
    public Completable loadPredefinedUrls() {
        // Deferred, so multiDomain.enabled() and the id list are read at subscription, not when
        // this method is called.
        return Completable.defer(() -> {
            // Maps each id sent to the server back to its plain UrlType id and keeps UrlType
            // order; if two types convert to the same id, the later one wins.
            final Map<String, String> urlIds = new LinkedHashMap<>();
            for (UrlType type : UrlType.values()) {
                urlIds.put(multiDomain.enabled() ? multiDomain.convertUrlIdToMultiDomain(type.id()) : type.id(), type.id());
            }
            return umsService.getUrls(new ArrayList<>(urlIds.keySet()))
                    .doOnSuccess(urls -> {
                        for (Map.Entry<String, String> url : urls.entrySet()) {
                            // An id the server leaves out keeps whatever value was stored for it
                            // before.
                            prefs.putString(KEY_PREFIX + urlIds.get(url.getKey()), url.getValue());
                        }
                    })
                    .toCompletable();
        });
    }

    @Override
    public String getUrlFromCache(String urlId) {
        // An empty result skips domain, template and parameter handling, so callers get the empty
        // string unchanged.
        String url = prefs.getString(KEY_PREFIX + urlId, "");
        if (url.isEmpty()) {
            return url;
        }
        // The domain is swapped before the template is filled, so the placeholders are filled on
        // the URL that is already on the new domain.
        url = urlTemplate.fill(multiDomain.processUrl(url));
        Map<String, String> parameters = urlIdParameterStore.getUrlIdParameters(urlId);
        if (parameters.isEmpty()) {
            return url;
        }
        // Parameters are added after any query the URL already has; for example, a URL ending in
        // ?a=1 with {lang=en} ends in ?a=1&lang=en.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        return builder.build().toString();
    }
}
