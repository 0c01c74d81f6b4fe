/*
 * Read-only data holder: nothing here assigns the map or the currency, so both getters return null
 * by default, and getBalances hands out the map itself rather than a copy.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.common.types.api.IData;

import java.util.Map;

/**
 * Balances by type, in cents of the currency.
 */
public class DynamicBalancesInfo implements IData {
    private Map<String, Long> balances;
    private String currency;

    public Map<String, Long> getBalances() {
        return balances;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return "DynamicBalancesInfo [balances=" + balances + ", currency=" + currency + "]";
    }
}
