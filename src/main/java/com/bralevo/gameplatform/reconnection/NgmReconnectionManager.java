package com.bralevo.gameplatform.reconnection;

import android.app.FragmentManager;
import android.content.Context;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.reconnection.DefaultReconnectionManager;
import com.bralevo.middle.userservice.UserService;

/**
 * The app's reconnection manager, shared by the lobby and the game screens.
 */
public class NgmReconnectionManager extends DefaultReconnectionManager {

    public NgmReconnectionManager(Context context, Lobby lobby, Network network, UserService userService, Repository repository) {
        super(context, lobby, network, userService, repository);
    }

    /**
     * A player logged in from a game screen that is not resumed yet: the screen hears of
     * reconnects from now on; its onResume hands over the fragment manager as before.
     */
    public void onUserLoggedIn(FragmentManager fragmentManager, ReconnectionListener listener) {
        this.listener = listener;
    }
}
