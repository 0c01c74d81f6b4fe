package com.bralevo.middle.ums.message.data;

import com.bralevo.core.common.types.api.IData;

import java.util.Map;

/**
 * The URL of each URL id asked for.
 */
public class UrlsData implements IData {
    private Map<String, String> urls;

    public Map<String, String> getUrls() {
        return urls;
    }
}
