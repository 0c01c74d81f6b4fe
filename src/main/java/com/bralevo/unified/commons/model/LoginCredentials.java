package com.bralevo.unified.commons.model;

/**
 * What a login needs and what it yields. For now the UMS part; the PAS and casino fields come
 * with the user service.
 */
public class LoginCredentials {
    private String loginName;
    private String password;
    private String umsAuthToken;
    private String casinoAuthToken;
    private String userName;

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
}
