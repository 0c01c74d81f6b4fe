/*
 * Immutable holder of the version name, build number, assets version and date that the About
 * screen shows; each value is set once in the constructor.
 */
package com.bralevo.middle.lobby.model;

/**
 * What the About screen tells of this build of the app.
 */
public class AboutInfo {
    private final String versionName;
    private final int buildNumber;
    private final String assetsVersion;
    /**
     * Kept as text, exactly as given; nothing here parses it.
     */
    private final String date;

    public AboutInfo(String versionName, int buildNumber, String assetsVersion, String date) {
        this.versionName = versionName;
        this.buildNumber = buildNumber;
        this.assetsVersion = assetsVersion;
        this.date = date;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getBuildNumber() {
        return buildNumber;
    }

    public String getAssetsVersion() {
        return assetsVersion;
    }

    public String getDate() {
        return date;
    }
}
