package com.bralevo.middle.model.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * One SDK entry of the SDK config: its keys, its development and production variants, and how
 * analytics actions map to the SDK's events, params, tags and screens.
 */
public class SdkInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private String id;
    @SerializedName("key")
    private String key;
    @SerializedName("keyAndroid")
    private String keyAndroid;
    @SerializedName("playstoreKey")
    private String playstoreKey;
    @SerializedName("secret")
    private String secret;
    @SerializedName("development")
    private SdkInfo development;
    @SerializedName("production")
    private SdkInfo production;
    /** Action to event name. */
    @SerializedName("eventsMap")
    private Map<String, String> eventsMap;
    /** Action to field to value template. */
    @SerializedName("params")
    private Map<String, Map<String, String>> params;
    @SerializedName("gameTypes")
    private Map<String, String> gameTypes;
    /** Action to the tags it sets. */
    @SerializedName("tags")
    private Map<String, List<TagInfo>> tags;
    /** The screens (actions) that are tagged. */
    @SerializedName("screenTags")
    private Map<String, String> screenTags;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getKeyAndroid() {
        return keyAndroid;
    }

    public String getPlaystoreKey() {
        return playstoreKey;
    }

    public String getSecret() {
        return secret;
    }

    public SdkInfo getDevelopment() {
        return development;
    }

    public SdkInfo getProduction() {
        return production;
    }

    public Map<String, String> getEventsMap() {
        return eventsMap;
    }

    public Map<String, Map<String, String>> getParams() {
        return params;
    }

    public Map<String, String> getGameTypes() {
        return gameTypes;
    }

    public Map<String, List<TagInfo>> getTags() {
        return tags;
    }

    public Map<String, String> getScreenTags() {
        return screenTags;
    }
}
