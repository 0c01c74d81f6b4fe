/*
 * Keeps, per URL id, every query parameter added so far and hands out copies; both methods lock on
 * the store, so calls from several threads never interleave.
 */
package com.bralevo.middle.geturls;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlIdParameterStoreImpl implements UrlIdParameterStore {
    private final Map<String, Map<String, String>> parameters = new HashMap<>();

    @Override
    public synchronized void addUrlIdParameters(String urlId, Map<String, String> urlParameters) {
        // A second batch for the same id merges: a repeated key overwrites its value but keeps its
        // first position. E.g. {a=1,b=2} then {a=3} gives {a=3,b=2}.
        Map<String, String> stored = parameters.get(urlId);
        if (stored == null) {
            stored = new LinkedHashMap<>();
            parameters.put(urlId, stored);
        }
        stored.putAll(urlParameters);
    }

    @Override
    public synchronized Map<String, String> getUrlIdParameters(String urlId) {
        Map<String, String> stored = parameters.get(urlId);
        // Callers get a copy they may change freely; an unknown id gets an unmodifiable empty map.
        return stored != null ? new LinkedHashMap<>(stored) : Collections.<String, String>emptyMap();
    }
}
