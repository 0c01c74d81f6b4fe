package com.bralevo.unified.externalpage;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.header.HeaderPresenter;

/**
 * Loads the page: a URL id is first turned into its address through the URL list, with the
 * analytics trackers' parameters filled in, and the query parameters are added. Web links of the
 * page's own site load in the page, other sites open in the browser and other schemes go to the
 * system.
 */
public class ExternalPagePresenter extends HeaderPresenter<ExternalPageContract.View, ExternalPageContract.Navigator>
        implements ExternalPageContract.Presenter {
    private final MiddleLayer middleLayer;
    private final String url;
    private final String urlId;
    private final Bundle query;
    private String host;

    public ExternalPagePresenter(ExternalPageContract.View view, ExternalPageContract.Navigator navigator, MiddleLayer middleLayer,
                                 String url, String urlId, Bundle query) {
        super(view, navigator);
        this.middleLayer = middleLayer;
        this.url = url;
        this.urlId = urlId;
        this.query = query;
    }

    @Override
    public void onCreate() {
        String address = urlId != null ? middleLayer.getAnalytics().replaceUrlParameters(urlId, middleLayer.getUrls().getUrlFromCache(urlId)) : url;
        if (TextUtils.isEmpty(address)) {
            return;
        }
        middleLayer.getAnalytics().sendUrlEvent(urlId, address);
        Uri.Builder builder = Uri.parse(address).buildUpon();
        if (query != null) {
            for (String key : query.keySet()) {
                builder.appendQueryParameter(key, String.valueOf(query.get(key)));
            }
        }
        host = Uri.parse(address).getHost();
        view.loadUrl(builder.build().toString());
    }

    @Override
    public boolean onUrlRequested(String requested) {
        String scheme = Uri.parse(requested).getScheme();
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        if (web && (host == null || host.equalsIgnoreCase(Uri.parse(requested).getHost()))) {
            return false;
        } else if (web) {
            navigator.openUrlInBrowser(requested);
        } else {
            navigator.handleWebViewScheme(requested);
        }
        return true;
    }

    @Override
    public void headerClicked() {
        view.scrollContentUp();
    }
}
