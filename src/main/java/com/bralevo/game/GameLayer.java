package com.bralevo.game;

import android.app.Activity;
import android.os.Bundle;

import com.bralevo.game.download.GameDownloadInfo;
import com.bralevo.game.download.GameDownloadProgressEvent;
import com.bralevo.game.download.GameState;
import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.Lobby;
import com.bralevo.middle.model.Category;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The lobby's games: starting them, their download state and the details the lobby shows.
 */
public interface GameLayer {
    /**
     * Run at the end of every config load.
     */
    void init(IMiddleLayer middleLayer, Lobby lobby);

    void startGame(Activity activity, Bundle options, GameInfo gameInfo, boolean isRealMode, Map<String, String> analyticsParams);

    GameManagement getGameManagement();

    Category getCategory(String categoryId);

    List<LobbyGameInfo> getLobbyGames(Category category);

    GameState getGameState(LobbyGameInfo gameInfo);

    /**
     * Emits the download info of a game whose state was set anew.
     */
    Observable<GameDownloadInfo> getGameStateObservable();

    /**
     * Percent of the game's package downloaded.
     */
    int getGameDownloadingProgress(LobbyGameInfo gameInfo);

    Observable<GameDownloadProgressEvent> getGameDownloadProgressObservable(LobbyGameInfo gameInfo);

    /**
     * Bytes of the game's package; 0 when it has none.
     */
    Observable<Long> getGameSize(LobbyGameInfo gameInfo);

    boolean isDemoModeSupported(LobbyGameInfo gameInfo);

    Observable<String> getSimpleGameJackpotObservable(LobbyGameInfo gameInfo);

    Observable<Integer> getGameLines(LobbyGameInfo gameInfo);

    Observable<String> getFormattedBetsPerLine(LobbyGameInfo gameInfo);

    /**
     * In hundredths of the currency unit.
     */
    Observable<long[]> getGameBetsPerLine(LobbyGameInfo gameInfo);
}
