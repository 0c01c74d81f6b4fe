package com.bralevo.middle.configmanager;

import android.content.Context;

import com.google.gson.Gson;
import com.bralevo.game.download.GameDownloadInfoProvider;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesConfig;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.unified.commons.UrlType;

import rx.Completable;

/**
 * Applies the external JSON, when the features config turns it on: a games file, in the form of
 * the config's games.json, at the server's EXTERNAL_CONFIG URL, whose games and categories then
 * stand in the lobby. Runs after each config load and, as the URL may change, on login and logout.
 */
public class JsonAdapter {
    private final GetUrls getUrls;
    private final Repository repository;
    private final GamesRepository gamesRepository;
    private final Gson gson = new Gson();

    public JsonAdapter(Context context, GetUrls getUrls, FilesLoader onlineFilesLoader, Repository repository,
                       GamesRepository gamesRepository, GameDownloadInfoProvider gameDownloadInfoProvider) {
        this.getUrls = getUrls;
        this.repository = repository;
        this.gamesRepository = gamesRepository;
    }

    /**
     * Completes at once when the feature is off.
     */
    public Completable processJson(FilesLoader filesLoader) {
        return Completable.defer(() -> {
            if (!repository.getFeatureConfig().isExternalConfigEnabled()) {
                return Completable.complete();
            }
            return filesLoader.loadFile(getUrls.getUrlFromCache(UrlType.EXTERNAL_CONFIG.id()))
                    .doOnSuccess(json -> gamesRepository.setGamesConfig(gson.fromJson(json, GamesConfig.class)))
                    .toCompletable();
        });
    }
}
