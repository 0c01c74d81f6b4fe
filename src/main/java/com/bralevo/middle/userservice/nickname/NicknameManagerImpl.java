/*
 * Sends a nickname change as a UMS player-info update over the current connection and waits for
 * its answer. changeNickname does its work each time the Completable is subscribed: it takes the
 * network manager of that moment, registers a single handler for both the success and the error
 * response, and then writes the request. The first answer of either kind removes the handler and
 * settles the Completable, and a failed write removes it too. With no connection it fails at once
 * with UmsNoConnectionException.
 */
package com.bralevo.middle.userservice.nickname;

import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.messages.api.Message;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.ums.UmsNoConnectionException;
import com.bralevo.middle.ums.message.SetPlayerInfoErrorResponse;
import com.bralevo.middle.ums.message.SetPlayerInfoResponse;
import com.bralevo.middle.ums.message.UpdatePlayerInfoRequest;
import com.bralevo.unified.network.NCNetworkManager;

import rx.Completable;

/**
 * Sets the nickname with a UMS player-info update on the game server's connection.
 */
public class NicknameManagerImpl implements NicknameManager {
    private final Network network;

    public NicknameManagerImpl(Network network) {
        this.network = network;
    }

    @Override
    public Completable changeNickname(final String nickname) {
        return Completable.fromEmitter(subscriber -> {
            final NCNetworkManager manager = network.getNetworkManager();
            if (manager == null) {
                subscriber.onError(new UmsNoConnectionException());
                return;
            }
            final IEventHandler<Message> handler = new IEventHandler<Message>() {
                @Override
                public void onEvent(Message answer) {
                    // Removed before anything else, so this handler settles only one request and
                    // later answers do not reach a finished subscriber.
                    remove(manager, this);
                    if (answer instanceof SetPlayerInfoErrorResponse) {
                        // The error response's description becomes the exception message that
                        // callers show to the player.
                        subscriber.onError(new Exception(((SetPlayerInfoErrorResponse) answer).getData().getDescription()));
                    } else {
                        subscriber.onCompleted();
                    }
                }
            };
            // Registered before the write so that an answer arriving straight away is not missed.
            register(manager, handler);
            try {
                manager.write(new UpdatePlayerInfoRequest(nickname));
            } catch (Exception e) {
                remove(manager, handler);
                subscriber.onError(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void register(NCNetworkManager manager, IEventHandler<Message> handler) {
        // The double cast lets the one IEventHandler<Message> be registered under both concrete
        // response classes.
        manager.registerEventHandler(handler, (Class<Message>) (Class<?>) SetPlayerInfoResponse.class);
        manager.registerEventHandler(handler, (Class<Message>) (Class<?>) SetPlayerInfoErrorResponse.class);
    }

    @SuppressWarnings("unchecked")
    private static void remove(NCNetworkManager manager, IEventHandler<Message> handler) {
        manager.removeHandler(handler, (Class<Message>) (Class<?>) SetPlayerInfoResponse.class);
        manager.removeHandler(handler, (Class<Message>) (Class<?>) SetPlayerInfoErrorResponse.class);
    }
}
