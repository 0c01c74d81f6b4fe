/*
 * Serves the lobby's content, styles, common styles and feature config by reading them from
 * Repository on every call, so each result follows the latest config load and is null before the
 * first one. Nothing is cached here, so there is no state to keep in step.
 */
package com.bralevo.middle.data;

import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.model.config.FeatureConfig;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyContent;
import com.bralevo.middle.model.config.lobby.LobbyStyles;

public class LobbyRepositoryImpl implements LobbyRepository {
    private final Repository repository;

    public LobbyRepositoryImpl(Repository repository, GamesRepository gamesRepository) {
        this.repository = repository;
    }

    @Override
    public LobbyContent getContent() {
        return repository.getContent();
    }

    @Override
    public LobbyStyles getStyles() {
        return repository.getStyles();
    }

    @Override
    public LobbyCommonStyles getCommonStyles() {
        return repository.getCommonStyles();
    }

    @Override
    public FeatureConfig getFeatureConfig() {
        return repository.getFeatureConfig();
    }
}
