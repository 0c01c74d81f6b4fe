package com.bralevo.unified.commons.model;

import java.util.HashMap;
import java.util.Map;

/**
 * What a login needs and what it yields: the typed name and password or the tokens to log in
 * with, then the casino session's key and currency.
 */
public class LoginCredentials {
    private String loginName;
    private String password;
    private String umsAuthToken;
    private String casinoAuthToken;
    private String userName;
    private String passToken;
    private String externalToken;
    private final Map<String, String> customTokens = new HashMap<>();
    private String secretKey;
    private String currencyId;

    /**
     * The name the player typed.
     */
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * A temporary UMS token to log in with instead of the password.
     */
    public String getUmsAuthToken() {
        return umsAuthToken;
    }

    public void setUmsAuthToken(String umsAuthToken) {
        this.umsAuthToken = umsAuthToken;
    }

    /**
     * The token the casino login takes.
     */
    public String getCasinoAuthToken() {
        return casinoAuthToken;
    }

    public void setCasinoAuthToken(String casinoAuthToken) {
        this.casinoAuthToken = casinoAuthToken;
    }

    /**
     * The player's name as the server knows it.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    /**
     * A token from an outside login provider, sent instead of the password.
     */
    public String getExternalToken() {
        return externalToken;
    }

    public void setExternalToken(String externalToken) {
        this.externalToken = externalToken;
    }

    /**
     * The outside provider's further details, sent with the external token.
     */
    public Map<String, String> getCustomTokens() {
        return customTokens;
    }

    public void addCustomTokens(Map<String, String> tokens) {
        customTokens.putAll(tokens);
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * Forgets everything, as after a logout.
     */
    public void reset() {
        loginName = null;
        password = null;
        umsAuthToken = null;
        casinoAuthToken = null;
        userName = null;
        passToken = null;
        externalToken = null;
        customTokens.clear();
        secretKey = null;
        currencyId = null;
    }
}
