/*
 * Shows a web page under the lobby's header. The builders put the title, address or URL id, query,
 * game and zoom flag into the arguments. createPresenter passes the address, id and query to
 * ExternalPagePresenter, which works out the final URL and calls loadUrl back. That call can come
 * before the WebView exists, so loadUrl keeps the URL in pendingUrl and onViewCreated loads it
 * once the view is set up. Links the page follows go through the presenter, and the page's script
 * logs the player in through PageBridge.
 */
package com.bralevo.unified.externalpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;

/**
 * A web page (by address or by URL id) under the lobby's header, titled as asked. The page has
 * the app log in the player it signed in or registered through its "lobby" object.
 */
public class ExternalPageFragment extends HeaderFragment<ExternalPageContract.Presenter, ExternalPageContract.Navigator>
        implements ExternalPageContract.View {
    private static final String TITLE = "title";
    private static final String URL = "url";
    private static final String URL_ID = "urlId";
    private static final String GAME_INFO = "gameInfo";
    private static final String QUERY = "query";
    private static final String TIME_STATUS_BAR_HIDDEN = "timeStatusBarHidden";
    private static final String ZOOM = "zoom";

    private WebView webView;
    /**
     * The last URL asked for, kept so that a loadUrl arriving before the WebView exists still
     * reaches the page.
     */
    private String pendingUrl;

    public static Builder builder() {
        return new Builder();
    }

    public static Builder builderWithBack() {
        return new Builder().withBack();
    }

    /** The sample page of an address, with back. */
    public static ExternalPageFragment forSampleUrl(String title, String url, boolean timeStatusBarHidden) {
        return builderWithBack().withTitle(title).withUrl(url).hiddenTimeStatusBar(timeStatusBarHidden).build();
    }

    /** The game to start after the page, as registration hands it on, or null. */
    public GameInfo getGameInfo() {
        // Null when the builder was given no game, because getParcelable returns null for a
        // missing key.
        return getArguments().getParcelable(GAME_INFO);
    }

    @Override
    protected ExternalPageContract.Presenter createPresenter(@Nullable Bundle savedInstanceState) {
        MiddleLayer middleLayer = getMiddle();
        Bundle args = getArguments();
        // When a URL id is present, the presenter ignores the address and resolves the id through
        // the URL list instead.
        return new ExternalPagePresenter(this, navigator, middleLayer, args.getString(URL), args.getString(URL_ID), args.getBundle(QUERY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_external_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Zoom stays off unless withZoom set the flag, because getBoolean returns false for a
        // missing key.
        webView.getSettings().setSupportZoom(getArguments().getBoolean(ZOOM));
        webView.getSettings().setBuiltInZoomControls(getArguments().getBoolean(ZOOM));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL. The presenter returns
                // false only for web links on the first page's host, or for any web link when no
                // host is known, and sends every other URL to the browser or the system.
                return presenter.onUrlRequested(url);
            }
        });
        // The page's script reaches PageBridge as the global object "lobby", which needs the
        // script support enabled above.
        webView.addJavascriptInterface(new PageBridge(), "lobby");
        String title = getArguments().getString(TITLE);
        if (headerView != null && title != null) {
            headerView.addMode(HeaderView.MODE_TITLE);
            headerView.setTitle(title);
        }
        // Loads a URL that loadUrl stored before there was a WebView to load it into.
        if (pendingUrl != null) {
            webView.loadUrl(pendingUrl);
        }
    }

    @Override
    public void loadUrl(String url) {
        // Stored even when the WebView exists, so a view created again later reloads the same
        // page.
        pendingUrl = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void scrollContentUp() {
        webView.scrollTo(0, 0);
    }

    /** What the page calls. */
    private class PageBridge {
        /** After a registration on this page, the login is reported as a sign-up and the game asked for starts. */
        @JavascriptInterface
        public void autoLogin(String username, String password, String tempToken, String externalToken, String redirectUrl) {
            Bundle extras = new Bundle();
            extras.putParcelable("EXTRA_GAME_INFO", getGameInfo());
            extras.putString("REDIRECT_URL", redirectUrl);
            // True only when the fragment was opened with the registration URL id, so a login from
            // any other page isn't reported as a sign-up.
            extras.putBoolean("TRACK_REGISTRATION", UrlType.REGISTRATION.id().equals(getArguments().getString(URL_ID)));
            // JavascriptInterface methods run on a WebView thread, not the main thread, so the
            // navigation is posted to the UI thread.
            getActivity().runOnUiThread(() -> navigator.showAutoLogin(username, password, tempToken, externalToken, extras));
        }
    }

    public static class Builder extends HeaderFragment.Builder<ExternalPageFragment> {
        /**
         * Filled by the with-methods and copied into the fragment's bundle by setupArgs; a later
         * call for the same key overwrites the earlier value.
         */
        private final Bundle args = new Bundle();

        public Builder withTitle(String title) {
            args.putString(TITLE, title);
            return this;
        }

        public Builder withUrl(String url) {
            args.putString(URL, url);
            return this;
        }

        /** A URL id of the URL list, or an IMS page's id. */
        public Builder withUrlId(String urlId) {
            args.putString(URL_ID, urlId);
            return this;
        }

        public Builder withGameInfo(GameInfo gameInfo) {
            args.putParcelable(GAME_INFO, gameInfo);
            return this;
        }

        public Builder withQuery(Bundle query) {
            args.putBundle(QUERY, query);
            return this;
        }

        public Builder hideSearch() {
            return noSearch();
        }

        public Builder hiddenTimeStatusBar(boolean hidden) {
            args.putBoolean(TIME_STATUS_BAR_HIDDEN, hidden);
            return this;
        }

        public Builder withZoom() {
            args.putBoolean(ZOOM, true);
            return this;
        }

        @Override
        protected void setupArgs(Bundle bundle) {
            bundle.putAll(args);
        }

        @Override
        protected ExternalPageFragment createFragment() {
            return new ExternalPageFragment();
        }
    }
}
