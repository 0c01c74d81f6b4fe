package com.bralevo.middle.ums.message.data;

/**
 * The player's details as the UMS server sends them.
 */
public class GetPlayerInfoData {
    public String advertiser;
}
