package com.urbanairship;

/**
 * Stand-in for the Urban Airship SDK's AirshipConfigOptions (no registry serves the SDK): keeps the
 * keys and secrets it is built with.
 */
public class AirshipConfigOptions {

    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final int developmentLogLevel;
    public final String productionAppKey;
    public final String productionAppSecret;

    private AirshipConfigOptions(Builder builder) {
        developmentAppKey = builder.developmentAppKey;
        developmentAppSecret = builder.developmentAppSecret;
        developmentLogLevel = builder.developmentLogLevel;
        productionAppKey = builder.productionAppKey;
        productionAppSecret = builder.productionAppSecret;
    }

    public static class Builder {
        private String developmentAppKey;
        private String developmentAppSecret;
        /**
         * An unset level stays 0 in this stub, unlike the Urban Airship SDK, whose builder
         * defaults the development level to Log.DEBUG.
         */
        private int developmentLogLevel;
        private String productionAppKey;
        private String productionAppSecret;

        public Builder setDevelopmentAppKey(String key) {
            developmentAppKey = key;
            return this;
        }

        public Builder setDevelopmentAppSecret(String secret) {
            developmentAppSecret = secret;
            return this;
        }

        public Builder setDevelopmentLogLevel(int logLevel) {
            developmentLogLevel = logLevel;
            return this;
        }

        public Builder setProductionAppKey(String key) {
            productionAppKey = key;
            return this;
        }

        public Builder setProductionAppSecret(String secret) {
            productionAppSecret = secret;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
