package com.bralevo.middle.regulation;

import com.bralevo.unified.network.NCNetworkManager;

/**
 * The licensee's regulation rules, told of each new connection and of each logout.
 */
public interface LobbyRegulationManager {
    void subscribe(NCNetworkManager networkManager);

    void onLogout();
}
