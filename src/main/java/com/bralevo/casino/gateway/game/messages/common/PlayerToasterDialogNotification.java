/*
 * Message class for the toaster dialog push, made known to the resolver through IGameService's
 * ResolverTypes.
 */
package com.bralevo.casino.gateway.game.messages.common;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.common.notification.PlayerToasterDialogInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Server push of a toaster dialog; its payload holds the dialog JSON.
 */
public class PlayerToasterDialogNotification extends DataResponseMessage<PlayerToasterDialogInfo> {
    /**
     * Evaluates to 53004 from MessagesEnumCasino when the class loads; the resolver maps frames
     * with this id to this class.
     */
    public static final int ID = MessagesEnumCasino.CasinoPlayerToasterDialogNotification.getId();

    /**
     * MessageResolver.addType calls this constructor to read the id, and Gson uses it when
     * decoding. This is also how a decoded instance gets its id, which the body never carries.
     */
    public PlayerToasterDialogNotification() {
        super(ID);
    }

    public PlayerToasterDialogNotification(PlayerToasterDialogInfo info) {
        super(ID, info);
    }
}
