package com.bralevo.middle.ums.message.data;

import com.bralevo.core.common.types.api.IData;

/**
 * The player's details as the UMS server sends them.
 */
public class GetPlayerInfoData implements IData {
    public String advertiser;
    public String nickname;
    /**
     * When the player logged in before this session, as the server writes it; null the first time.
     */
    public String lastLoginDate;
}
