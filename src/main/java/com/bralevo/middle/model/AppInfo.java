package com.bralevo.middle.model;

import com.google.gson.annotations.SerializedName;

/**
 * One of the operator's other apps, as the more-apps section of the lobby config lists it.
 */
public class AppInfo {
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("title")
    private String title;
    @SerializedName("icon_image")
    private String iconImage;
    @SerializedName("download_url")
    private String downloadUrl;
    /**
     * Set by MoreApps when it lists the apps.
     */
    private transient boolean installed;

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getIconImage() {
        return iconImage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
