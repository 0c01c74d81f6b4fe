/*
 * Read-only message: neither it nor its nested Token has setters or assigns its fields, so the
 * getters return whatever the fields hold, null by default.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.common.types.api.IData;
import com.bralevo.core.messages.api.Message;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Successful casino login: the session's secret key and the player's currency.
 */
public class LoginResponse extends Message {
    public static final Integer ID = MessagesEnum.SystemLoginResponse.getId();

    private Token token;

    public LoginResponse() {
        super(ID);
    }

    public Token getToken() {
        return token;
    }

    /**
     * Implements IData, the same interface that DynamicBalancesInfo implements for its message
     * data.
     */
    public static class Token implements IData {
        private String secretKey;
        private String currency;

        public String getSecretKey() {
            return secretKey;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
