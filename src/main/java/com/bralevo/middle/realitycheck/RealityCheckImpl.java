package com.bralevo.middle.realitycheck;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.MiddleLayer;

/**
 * Nothing in the app starts a reality check or reads one yet: it keeps the middle layer and the
 * lobby whose reality-check dialogs it would show.
 */
public class RealityCheckImpl implements RealityCheck {
    private final MiddleLayer middleLayer;
    private final Lobby lobby;

    public RealityCheckImpl(MiddleLayer middleLayer, Lobby lobby) {
        this.middleLayer = middleLayer;
        this.lobby = lobby;
    }
}
