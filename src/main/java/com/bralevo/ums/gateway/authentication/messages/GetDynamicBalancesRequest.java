/*
 * Request whose one field is the list of balance types, set through setBalanceTypes, with no
 * getter here.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

import java.util.ArrayList;

/**
 * Asks for the logged-in player's balances of the named types.
 */
public class GetDynamicBalancesRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetDynamicBalancesRequest.getId();

    private ArrayList<String> balanceTypes;

    public GetDynamicBalancesRequest() {
        super(ID);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void setBalanceTypes(ArrayList<String> balanceTypes) {
        this.balanceTypes = balanceTypes;
    }
}
