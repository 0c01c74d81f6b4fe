/*
 * An immutable snapshot of what the lobby shows about the user, built whole and read through its
 * public final fields; a change means building a new one.
 */
package com.bralevo.unified.commons.model;

import java.util.Map;

/**
 * What the lobby shows about the user: login, deposit flag, name and balances.
 */
public class UserState {
    public final boolean isLoggedIn;
    public final boolean withDeposit;
    public final String userName;
    public final String totalBalance;
    /**
     * The map handed to the constructor is kept as is, so later changes to it show through.
     */
    public final Map<String, String> splitBalances;

    public UserState(boolean isLoggedIn, boolean withDeposit, String userName, String totalBalance,
                     Map<String, String> splitBalances) {
        this.isLoggedIn = isLoggedIn;
        this.withDeposit = withDeposit;
        this.userName = userName;
        this.totalBalance = totalBalance;
        this.splitBalances = splitBalances;
    }
}
