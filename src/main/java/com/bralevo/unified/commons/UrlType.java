package com.bralevo.unified.commons;

/**
 * The web pages whose URLs the server gives at start (GetUrls), by URL id.
 */
public enum UrlType {
    LOGIN("login"),
    FORGOT("forgot_password"),
    REGISTRATION("registration"),
    DEPOSIT("deposit"),
    CASHIER("cashier"),
    PROMOTIONS("promotions"),
    WITHDRAW("withdraw"),
    TRANSACTIONS("transactions"),
    /**
     * The external JSON (JsonAdapter).
     */
    EXTERNAL_CONFIG("external_config");

    private final String id;

    UrlType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
