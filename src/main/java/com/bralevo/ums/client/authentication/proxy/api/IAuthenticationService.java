/*
 * Declares the UMS balance call as an annotated interface with no implementation here.
 * @ResolverTypes names the request, its two replies and the logout notification. The method
 * returns void, so the call itself hands back no balances.
 */
package com.bralevo.ums.client.authentication.proxy.api;

import com.bralevo.core.client.api.IService;
import com.bralevo.core.client.api.annotations.BindToMethod;
import com.bralevo.core.client.api.annotations.RequestPOJO;
import com.bralevo.core.client.api.annotations.ResolverTypes;
import com.bralevo.ums.gateway.authentication.messages.GetDynamicBalancesErrorResponse;
import com.bralevo.ums.gateway.authentication.messages.GetDynamicBalancesRequest;
import com.bralevo.ums.gateway.authentication.messages.GetDynamicBalancesResponse;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLogoutNotification;

import java.util.ArrayList;

/**
 * UMS session calls: the player's balances.
 */
@ResolverTypes(messages = {
        GetDynamicBalancesRequest.class,
        GetDynamicBalancesResponse.class,
        GetDynamicBalancesErrorResponse.class,
        UMSGW_UMSLogoutNotification.class})
public interface IAuthenticationService extends IService {
    // @BindToMethod names setBalanceTypes, the setter that GetDynamicBalancesRequest declares for
    // this list.
    @RequestPOJO(GetDynamicBalancesRequest.class)
    void getDynamicBalances(@BindToMethod("setBalanceTypes") ArrayList<String> balanceTypes);
}
