/*
 * Gives the lobby screens the loaded lobby config: its content, its per-element styles, its common
 * styles and its feature switches.
 */
package com.bralevo.middle.lobby;

import com.bralevo.middle.model.config.FeatureConfig;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyContent;
import com.bralevo.middle.model.config.lobby.LobbyStyles;

/**
 * The lobby config as the screens read it.
 */
public interface LobbyRepository {
    LobbyContent getContent();

    LobbyStyles getStyles();

    LobbyCommonStyles getCommonStyles();

    FeatureConfig getFeatureConfig();
}
