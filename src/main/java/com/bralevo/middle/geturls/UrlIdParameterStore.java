package com.bralevo.middle.geturls;

import java.util.Map;

/**
 * Extra query parameters to add to the URL of a URL id.
 */
public interface UrlIdParameterStore {
    void addUrlIdParameters(String urlId, Map<String, String> parameters);

    Map<String, String> getUrlIdParameters(String urlId);
}
