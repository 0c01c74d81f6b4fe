/*
 * A lobby section listing the operator's other apps from its JSON apps array.
 */
package com.bralevo.middle.model.config.lobby;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.AppInfo;

import java.util.Collections;
import java.util.List;

/**
 * The more-apps list.
 */
public class MoreAppsSection extends Section {
    @SerializedName("apps")
    private List<AppInfo> apps;

    /**
     * A missing or null array gives an empty list.
     */
    public List<AppInfo> getApps() {
        return apps != null ? apps : Collections.<AppInfo>emptyList();
    }
}
