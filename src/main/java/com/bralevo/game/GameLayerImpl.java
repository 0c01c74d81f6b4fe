/*
 * Keeps the state of the lobby's games and follows their downloads. init rebuilds a game-id map of
 * download info from each lobby game whose engine type has a wrapper, then pushes every entry to
 * state observers. getGameState reads that map first and falls back to the game's DownloadManager
 * item. A listener registered once in the constructor turns each progress and state change of a
 * download item into events on two subjects. Before the first init the map is empty, so every
 * state comes from downloads.
 */
package com.bralevo.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.game.download.GameDownloadInfo;
import com.bralevo.game.download.GameDownloadInfoProvider;
import com.bralevo.game.download.GameDownloadProgressEvent;
import com.bralevo.game.download.GameState;
import com.bralevo.game.web.Html5GameWrapper;
import com.bralevo.game.web.LiveGameWrapper;
import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.Lobby;
import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.downloadmanager.DownloadService;
import com.bralevo.middle.frontend.multidomain.MultiDomain;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.reconnection.BaseReconnectionManager;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.middle.model.Category;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.multiple.MultipleGamesPlatform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * Starts each game through the wrapper of its engine type (3 HTML5, 4 live), which opens the
 * game screen; a native game (2) goes straight to the multiple-games platform, which checks its
 * module. A game's package download, if it has one, is the DownloadManager's download of the
 * game's id. The two wrappers open their games in the multiple-games screen. State and progress
 * events reach their observers on the main thread.
 */
public class GameLayerImpl implements GameLayer, GameManagement {
    /**
     * Maps engine type to wrapper. It is filled only in the constructor, so later reads need no
     * lock. Any engine type without an entry, 2 included, gets no download info and no demo mode.
     */
    private final Map<Integer, GameWrapper> wrappers = new HashMap<>();
    /**
     * A PublishSubject replays nothing: a subscriber sees only states emitted after it subscribes,
     * so current states have to be read through getGameState.
     */
    private final PublishSubject<GameDownloadInfo> gameStateSubject = PublishSubject.create();
    /**
     * Carries the progress of every download; each game's observable filters out the other games.
     */
    private final PublishSubject<GameDownloadProgressEvent> progressSubject = PublishSubject.create();
    private final Repository repository;
    private final GamesRepository gamesRepository;
    private final Analytics analytics;
    /**
     * Game id to download info, made anew by each init.
     */
    private volatile Map<String, GameDownloadInfo> downloadInfos = new HashMap<>();

    public GameLayerImpl(Context context, Network network, UserService userService, Repository repository,
                         GamesRepository gamesRepository, BaseReconnectionManager reconnectionManager,
                         MultiDomain multiDomain, Analytics analytics) {
        this.repository = repository;
        this.gamesRepository = gamesRepository;
        this.analytics = analytics;
        wrappers.put(3, new Html5GameWrapper());
        wrappers.put(4, new LiveGameWrapper());
        // Registered on the DownloadManager singleton for the life of this object. The callbacks
        // run on the manager's threads, and the public observables move delivery to the main
        // thread.
        DownloadManager.get().addListener(new DownloadService.DownloadServiceListener() {
            @Override
            public void onProgress(DownloadItem item, long downloadedSize, long totalSize) {
                // For example, 30,000,000 of 120,000,000 bytes gives 25, and a total of 0 gives 0.
                progressSubject.onNext(new GameDownloadProgressEvent(item.getId(), percent(downloadedSize, totalSize)));
            }

            @Override
            public void stateChanged(DownloadItem item) {
                downloadStateChanged(item);
            }

            @Override
            public void onFailed(DownloadItem item, Exception exception) {
                // A failure takes the same path as a state change. The exception is not passed on;
                // downloadState maps the item's Failed state.
                downloadStateChanged(item);
            }
        });
    }

    /**
     * Hands the lobby (the app's Lobby is also its GamesLobbyInterface) to the multiple-games
     * platform and makes the download info of every lobby game whose engine type has a wrapper.
     */
    @Override
    public void init(IMiddleLayer middleLayer, Lobby lobby) {
        // The cast throws ClassCastException if the given Lobby does not implement
        // GamesLobbyInterface.
        MultipleGamesPlatform.get().init((GamesLobbyInterface) lobby);
        // Filled as a local map and swapped in whole, so getGameState never reads a half-built
        // map; the volatile field publishes the new map to other threads.
        Map<String, GameDownloadInfo> infos = new HashMap<>();
        for (LobbyGameInfo game : gamesRepository.getLobbyGames()) {
            // Engine type 2 finds no wrapper, so native games are left out of the map and their
            // state comes from their download item.
            GameWrapper wrapper = wrappers.get(game.getEngineType());
            if (wrapper != null) {
                infos.put(game.getId(), wrapper.createDownloadInfo(game));
            }
        }
        downloadInfos = infos;
        // Every entry is pushed, changed or not, so observers refresh all wrapped games after each
        // config load.
        for (GameDownloadInfo info : infos.values()) {
            gameStateSubject.onNext(info);
        }
    }

    /**
     * Sends the game start event, the analytics params filling its placeholders, and has the
     * game's wrapper (a native game: the platform) open it; the features config says whether more
     * games may join it.
     */
    @Override
    public void startGame(Activity activity, Bundle options, GameInfo gameInfo, boolean isRealMode,
                          Map<String, String> analyticsParams) {
        LobbyGameInfo game = gamesRepository.getLobbyGame(gameInfo.getId());
        GameWrapper wrapper = wrappers.get(game.getEngineType());
        // The event type follows isRealMode. The game type placeholder is null for a game without
        // a wrapper, such as a native game.
        AnalyticsEvent event = Events.gameEvent(isRealMode ? AnalyticsEvent.START_GAME_PFR : AnalyticsEvent.START_GAME_PFF,
                game.getName(), game.getId())
                .withPlaceholder(AnalyticsEvent.PLACEHOLDER_GAME_TYPE, wrapper != null ? wrapper.getGameType() : null);
        // A null map adds nothing; otherwise each entry becomes a placeholder after the game type.
        if (analyticsParams != null) {
            for (Map.Entry<String, String> param : analyticsParams.entrySet()) {
                event.withPlaceholder(param.getKey(), param.getValue());
            }
        }
        // Sent first, whatever happens below. For an engine type other than 2, 3 or 4 the method
        // then does nothing more.
        analytics.sendEvent(event);
        if (wrapper != null) {
            // The multiple-games flag is read from the feature config at each start, so a config
            // change takes effect on the next start.
            wrapper.startGame(activity, options, game, isRealMode, repository.getFeatureConfig().isMultipleGamesEnabled());
        } else if (game.getEngineType() == 2) {
            MultipleGamesPlatform.get().startGame(activity, options, game.getId(), game.getName(), 2, isRealMode,
                    repository.getFeatureConfig().isMultipleGamesEnabled());
        }
    }

    @Override
    public GameManagement getGameManagement() {
        return this;
    }

    @Override
    public Category getCategory(String categoryId) {
        return gamesRepository.getCategory(categoryId);
    }

    @Override
    public List<LobbyGameInfo> getLobbyGames(Category category) {
        return gamesRepository.getLobbyGames(category);
    }

    @Override
    public GameState getGameState(LobbyGameInfo gameInfo) {
        // For example, an HTML5 game listed at the last init answers from its map info even while
        // its package downloads. A native game, absent from the map, answers from its
        // DownloadItem, or NotInstalled when it has none.
        GameDownloadInfo info = downloadInfos.get(gameInfo.getId());
        return info != null ? info.getState() : downloadState(DownloadManager.get().findDownloadItem(gameInfo.getId()));
    }

    /** A game without a wrapper's info stands where its package download stands; a downloaded package is installed. */
    private static GameState downloadState(DownloadItem item) {
        // A missing item is treated as NotStarted and so falls to the default case.
        switch (item != null ? item.getState() : DownloadItem.State.NotStarted) {
            // A queued download already counts as Downloading.
            case InQueue:
            case Downloading:
                return GameState.Downloading;
            case Paused:
                return GameState.Paused;
            case Failed:
                return GameState.Failed;
            case Downloaded:
                // No install step follows, so a finished package is reported as Installed.
                return GameState.Installed;
            default:
                return GameState.NotInstalled;
        }
    }

    private void downloadStateChanged(DownloadItem item) {
        // Builds fresh info for the item's game instead of updating downloadInfos. getGameState
        // for a game with a map entry therefore keeps returning that entry's state.
        gameStateSubject.onNext(GameDownloadInfoProvider.get().createGameDownloadInfo(item.getId(), 0,
                new GameDownloadInfoProvider.DownloadInfoFiller() {
                    @Override
                    protected void fillImpl(@NonNull GameDownloadInfo gameDownloadInfo, @Nullable List<String> pendingInstallPackageList) {
                        // The state is read from the item at the moment the provider fills the
                        // info.
                        gameDownloadInfo.setState(downloadState(item));
                    }
                }));
    }

    @Override
    public Observable<GameDownloadInfo> getGameStateObservable() {
        // Each call returns a new observable over the same subject. Emissions from init or from
        // the listener's thread are delivered on the main thread.
        return gameStateSubject.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public int getGameDownloadingProgress(LobbyGameInfo gameInfo) {
        DownloadItem item = DownloadManager.get().findDownloadItem(gameInfo.getId());
        // A game with no item gives 0, the same as a download that has not begun.
        return item != null ? percent(item.getDownloadedSize(), item.getTotalSize()) : 0;
    }

    @Override
    public Observable<GameDownloadProgressEvent> getGameDownloadProgressObservable(LobbyGameInfo gameInfo) {
        // Only events whose gameId equals this game's id pass through.
        return progressSubject.filter(event -> event.gameId.equals(gameInfo.getId())).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Long> getGameSize(LobbyGameInfo gameInfo) {
        // fromCallable defers the lookup until subscription, so the size is that of the item at
        // that moment, read on the subscribing thread; a game with no item gives 0.
        return Observable.fromCallable(() -> {
            DownloadItem item = DownloadManager.get().findDownloadItem(gameInfo.getId());
            return item != null ? item.getTotalSize() : 0L;
        });
    }

    @Override
    public boolean isDemoModeSupported(LobbyGameInfo gameInfo) {
        // False for any engine type without a wrapper, native games included.
        GameWrapper wrapper = wrappers.get(gameInfo.getEngineType());
        return wrapper != null && wrapper.isDemoModeSupported();
    }

    @Override
    public Observable<String> getSimpleGameJackpotObservable(LobbyGameInfo gameInfo) {
        // A null jackpot gives an observable that completes without emitting anything.
        return justOrEmpty(gameInfo.getJackpot());
    }

    @Override
    public Observable<Integer> getGameLines(LobbyGameInfo gameInfo) {
        return Observable.just(gameInfo.getLines());
    }

    @Override
    public Observable<String> getFormattedBetsPerLine(LobbyGameInfo gameInfo) {
        // This uses just rather than justOrEmpty, so a null string is emitted as an item instead
        // of being skipped.
        return Observable.just(gameInfo.getFormattedBetsPerLine());
    }

    @Override
    public Observable<long[]> getGameBetsPerLine(LobbyGameInfo gameInfo) {
        return justOrEmpty(gameInfo.getBetsPerLine());
    }

    private static int percent(long downloadedSize, long totalSize) {
        // Multiplies before dividing so that fractions below one byte per percent are not lost.
        // The result is truncated, so 999 of 1000 bytes gives 99, and a total of 0 or less gives 0
        // instead of dividing by zero.
        return totalSize > 0 ? (int) (100 * downloadedSize / totalSize) : 0;
    }

    private static <T> Observable<T> justOrEmpty(T value) {
        // Observable.just would emit a null item; here null gives an empty observable instead.
        return value != null ? Observable.just(value) : Observable.<T>empty();
    }
}
