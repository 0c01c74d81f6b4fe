package com.bralevo.core.client.ums.info;

import com.bralevo.core.common.types.api.IData;

/**
 * A temporary token for one service (casino, live, cashier...).
 */
public class TemporaryAuthenticationTokenInfo implements IData {
    private String token;

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "TemporaryAuthenticationTokenInfo [token=" + token + "]";
    }
}
