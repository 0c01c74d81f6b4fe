package com.bralevo.unified.commons.model;

import java.util.Collections;
import java.util.Map;

/**
 * The player's balances by type, in cents of the currency; the user service sends it to the games
 * whenever it changes.
 */
public class BalanceState {
    private volatile String currencyId;
    private volatile Map<String, Long> balances = Collections.emptyMap();

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public Map<String, Long> getBalances() {
        return balances;
    }

    public void setBalances(Map<String, Long> balances) {
        this.balances = balances;
    }
}
