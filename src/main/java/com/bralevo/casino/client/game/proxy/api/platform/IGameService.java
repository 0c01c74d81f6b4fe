/*
 * Reports to the casino game server how the player answered a server dialog, or that submitting it
 * failed, each as a JSON string handed to the named setter. ResolverTypes also lists
 * PlayerToasterDialogNotification, so incoming frames with its id decode into that class.
 */
package com.bralevo.casino.client.game.proxy.api.platform;

import com.bralevo.casino.gateway.game.messages.common.PlayerDialogSubmitFailureRequest;
import com.bralevo.casino.gateway.game.messages.common.PlayerDialogSubmitRequest;
import com.bralevo.casino.gateway.game.messages.common.PlayerToasterDialogNotification;
import com.bralevo.core.client.api.IService;
import com.bralevo.core.client.api.annotations.BindToMethod;
import com.bralevo.core.client.api.annotations.RequestPOJO;
import com.bralevo.core.client.api.annotations.ResolverTypes;

/**
 * Casino game platform calls: reports on server dialogs.
 */
@ResolverTypes(messages = {
        PlayerDialogSubmitRequest.class,
        PlayerDialogSubmitFailureRequest.class,
        PlayerToasterDialogNotification.class})
public interface IGameService extends IService {
    @RequestPOJO(PlayerDialogSubmitRequest.class)
    void dialogSubmit(@BindToMethod("setSubmitInfoJson") String submitInfoJson);

    @RequestPOJO(PlayerDialogSubmitFailureRequest.class)
    void dialogSubmitFailure(@BindToMethod("setSubmitFailureInfoJson") String submitFailureInfoJson);
}
