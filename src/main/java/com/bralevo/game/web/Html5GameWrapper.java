/*
 * Implements the GameWrapper contract for HTML5 games that need no local install. Starting a game
 * sends an analytics event and then passes the game's id, name and engine type to the shared
 * MultipleGamesPlatform singleton. The download, update, asset-copy and old-build methods either
 * report the game as Installed or return null, false or fresh empty collections, so callers find
 * nothing to download, copy or remove. Demo mode is reported as supported, while quick switch and
 * updates are not.
 */
package com.bralevo.game.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.game.GameWrapper;
import com.bralevo.game.download.GameDownloadInfo;
import com.bralevo.game.download.GameDownloadInfoProvider;
import com.bralevo.game.download.GameState;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.analytics.SimpleTracker;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.multiple.MultipleGamesPlatform;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Html5GameWrapper implements GameWrapper {
    /**
     * Records the start event before delegating, and isRealMode is used twice: it picks the event
     * name and is also forwarded to the platform so the game opens in the matching mode.
     */
    @Override
    public void startGame(Activity activity, Bundle data, LobbyGameInfo gameInfo, boolean isRealMode, boolean enableMultipleGames) {
        final MultipleGamesPlatform gamesPlatform = MultipleGamesPlatform.get();

        SimpleTracker analytics = gamesPlatform.getLobby().getAnalytics();
        trackGameStartEvent(analytics, gameInfo, isRealMode);

        gamesPlatform.startGame(activity,
                                data,
                                gameInfo.getId(),
                                gameInfo.getName(),
                                gameInfo.getEngineType(),
                                isRealMode,
                                enableMultipleGames);
    }

    private void trackGameStartEvent(SimpleTracker analytics, LobbyGameInfo gameInfo, boolean isRealMode) {
        // A true isRealMode yields the play_for_real event name, and false yields play_for_fun.
        // The game's name and id travel with the event.
        AnalyticsEvent event = Events.gameEvent(isRealMode ? "game_start_html5_play_for_real" : "game_start_html5_play_for_fun",
                                                gameInfo.getName(),
                                                gameInfo.getId());
        analytics.sendEvent(event);
    }

    /**
     * Does nothing, because this wrapper has nothing to fetch or stage before a download.
     */
    @Override
    public void prepareForDownloading(GameInfo gameInfo, List<String> pendingInstallList) {
    }

    /**
     * Ignores the pending install list and always reports Installed after an update.
     */
    @Override
    public GameState onGameUpdateDownloaded(GameInfo gameInfo, List<String> pendingInstallList) {
        return GameState.Installed;
    }

    /**
     * Callers receive null here and must cope with having no loading icon URI.
     */
    @Override
    public Uri createLoadingIconUri(Context context, GameInfo gameInfo) {
        return null;
    }

    /**
     * Returns null instead of a directory, so callers must not assume a local game folder exists.
     */
    @Override
    public File getDownloadedGameDirectory(GameInfo gameInfo) {
        return null;
    }

    /**
     * The provider builds the record for this game id with the constant 3. The anonymous filler
     * then forces its state to Installed whatever the pending package list holds.
     */
    @Override
    public GameDownloadInfo createDownloadInfo(GameInfo gameInfo) {
        return GameDownloadInfoProvider.get().createGameDownloadInfo(gameInfo.getId(), 3,
                new GameDownloadInfoProvider.DownloadInfoFiller() {
                    @Override
                    protected void fillImpl(@NonNull GameDownloadInfo gameDownloadInfo,
                                            @Nullable List<String> pendingInstallPackageList) {
                        gameDownloadInfo.setState(GameState.Installed);
                    }
                });
    }

    /**
     * Always false, so the game is never reported as removable.
     */
    @Override
    public boolean gameCanBeRemoved() {
        return false;
    }

    @Override
    public boolean isGameSupported(GameInfo gameInfo) {
        return true;
    }

    @Override
    public boolean isDemoModeSupported() {
        return true;
    }

    @Override
    public boolean isQuickSwitchSupported() {
        return false;
    }

    @Override
    public boolean isSupportGameUpdates() {
        return false;
    }

    @Override
    public boolean hasNotCopiedFromAssetsGames(Context context) {
        return false;
    }

    /**
     * Returns a new empty map on each call, so a caller that adds entries does not affect later
     * results.
     */
    @Override
    public Map<String, List<File>> copyGamesFromAssets(Context context) {
        return new HashMap<>();
    }

    @Override
    public boolean hasGamesFromPreviousBuilds() {
        return false;
    }

    /**
     * Returns a new empty list because there are never old-build games to remove.
     */
    @Override
    public List<String> removeGamesFromPreviousBuilds() {
        return new ArrayList<>();
    }

    @Override
    public String getGameType() {
        // Reports the type string for this wrapper, which differs from the "live" value.
        return "html";
    }
}
