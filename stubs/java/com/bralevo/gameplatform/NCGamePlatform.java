package com.bralevo.gameplatform;

/**
 * Stand-in for the native game platform, the engine that runs native games (engine type 2) from
 * downloaded dex modules; this app holds no such engine. Its lobby lists no native games, so
 * removing one leaves nothing to do.
 */
public final class NCGamePlatform {
    private static final NCGamePlatform INSTANCE = new NCGamePlatform();

    /**
     * The platform's list of native games.
     */
    public interface PlatformLobby {
        void removeGame(String gameCode);
    }

    private final PlatformLobby lobby = gameCode -> {
    };

    private NCGamePlatform() {
    }

    public static NCGamePlatform get() {
        return INSTANCE;
    }

    public PlatformLobby getLobby() {
        return lobby;
    }
}
