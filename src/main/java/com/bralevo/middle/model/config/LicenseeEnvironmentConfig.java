package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * The environment file of the config: where the game server and the front-end server are.
 */
public class LicenseeEnvironmentConfig {
    @SerializedName("address")
    private String address;
    @SerializedName("port")
    private int port;
    @SerializedName("ssl_enabled")
    private boolean sslEnabled;
    @SerializedName("casino_name")
    private String casinoName;
    @SerializedName("pass_enabled")
    private boolean passEnabled;
    @SerializedName("front_end_server")
    private String frontEndServer;
    @SerializedName("front_end_port")
    private int frontEndPort;
    @SerializedName("pas_url")
    private String pasUrl;
    @SerializedName("min_version_code")
    private int minVersionCode;

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public String getCasinoName() {
        return casinoName;
    }

    public void setCasinoName(String casinoName) {
        this.casinoName = casinoName;
    }

    public boolean isPassEnabled() {
        return passEnabled;
    }

    public String getFrontEndServer() {
        return frontEndServer;
    }

    public int getFrontEndPort() {
        return frontEndPort;
    }

    /**
     * Where the PAS web authentication service answers, when pass_enabled is on.
     */
    public String getPasUrl() {
        return pasUrl;
    }

    /**
     * The lowest app version code that may still be used; 0 for any.
     */
    public int getMinVersionCode() {
        return minVersionCode;
    }
}
