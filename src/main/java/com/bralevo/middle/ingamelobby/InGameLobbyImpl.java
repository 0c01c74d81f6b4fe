/*
 * An InGameLobby built from both repositories; it keeps neither and holds no state.
 */
package com.bralevo.middle.ingamelobby;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesRepository;

public class InGameLobbyImpl implements InGameLobby {
    public InGameLobbyImpl(Repository repository, GamesRepository gamesRepository) {
    }
}
