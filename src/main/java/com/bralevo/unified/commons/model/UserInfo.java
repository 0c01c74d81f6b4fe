package com.bralevo.unified.commons.model;

/**
 * The player of this session: logged in or not, the credentials of the last login, the balance
 * and the terms version waiting to be accepted.
 */
public class UserInfo {
    private final LoginCredentials loginCredentials = new LoginCredentials();
    private final BalanceState balanceInfo = new BalanceState();
    private volatile boolean loggedIn;
    private String tcVersionReference;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn() {
        loggedIn = true;
    }

    public void setLoggedOut() {
        loggedIn = false;
    }

    public LoginCredentials getLoginCredentials() {
        return loginCredentials;
    }

    public BalanceState getBalanceInfo() {
        return balanceInfo;
    }

    public String getTcVersionReference() {
        return tcVersionReference;
    }

    public void setTcVersionReference(String tcVersionReference) {
        this.tcVersionReference = tcVersionReference;
    }
}
