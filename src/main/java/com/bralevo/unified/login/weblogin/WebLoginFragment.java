package com.bralevo.unified.login.weblogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralevo.unified.R;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.login.BaseLoginFragment;

/**
 * The licensee's login page (the LOGIN URL of the URL list); the page hands the typed name and
 * password to the app through its "lobby" object, and the app logs in with them.
 */
public class WebLoginFragment extends BaseLoginFragment {

    public static BaseLoginFragment.Builder<WebLoginFragment> builder() {
        return new BaseLoginFragment.Builder<WebLoginFragment>() {
            @Override
            protected WebLoginFragment createFragment() {
                return new WebLoginFragment();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_external_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new LoginBridge(), "lobby");
        webView.loadUrl(getMiddle().getUrls().getUrlFromCache(UrlType.LOGIN.id()));
    }

    /** What the login page calls. */
    private class LoginBridge {
        @JavascriptInterface
        public void login(String username, String password) {
            getActivity().runOnUiThread(() -> presenter.submit(username, password, null));
        }
    }
}
