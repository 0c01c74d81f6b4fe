package com.bralevo.middle.ums.message.data;

import com.bralevo.core.common.types.api.IData;

/**
 * An open UMS session: the player's name and the token further UMS calls show.
 */
public class UmsSessionData implements IData {
    private String userName;
    private String sessionToken;

    public String getUserName() {
        return userName;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
