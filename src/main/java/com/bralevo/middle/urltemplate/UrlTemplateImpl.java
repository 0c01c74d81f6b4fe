package com.bralevo.middle.urltemplate;

import android.content.Context;
import android.net.Uri;

import com.bralevo.middle.MiddleLayer;

/**
 * Puts the current language ({language}) and user name ({username}) into a URL; both are read
 * when the URL is filled, as the user service is built after this.
 */
public class UrlTemplateImpl implements UrlTemplate {
    private final Context context;
    private final MiddleLayer middleLayer;

    public UrlTemplateImpl(Context context, MiddleLayer middleLayer) {
        this.context = context;
        this.middleLayer = middleLayer;
    }

    @Override
    public String fill(String url) {
        if (url.contains("{language}") && middleLayer.getLanguageManager().hasRepository()) {
            url = url.replace("{language}", middleLayer.getLanguageManager().getLocalizedLanguage(context).getIsoCode());
        }
        String userName = middleLayer.getUserService().getUserState().userName;
        return url.replace("{username}", userName != null ? Uri.encode(userName) : "");
    }
}
