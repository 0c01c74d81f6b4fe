/*
 * Implements the GameWrapper contract for live games. It follows the same path as the HTML5
 * wrapper: it tracks a start event, then hands the game's id, name, engine type and mode flags to
 * the MultipleGamesPlatform singleton. The download and asset hooks report the game as Installed
 * or return null, false or empty collections, so nothing is fetched or cleaned up. Unlike the
 * HTML5 wrapper, it reports demo mode as unsupported.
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

public class LiveGameWrapper implements GameWrapper {
    /**
     * Sends the analytics event first and then delegates the launch. isRealMode both selects the
     * event name and is passed through to the platform.
     */
    @Override
    public void startGame(Activity activity, Bundle data, LobbyGameInfo gameInfo, boolean isRealMode, boolean enableMultipleGames) {
        final MultipleGamesPlatform gamesPlatform = MultipleGamesPlatform.get();

        SimpleTracker analytics = gamesPlatform.getLobby().getAnalytics();
        trackGameStartEvent(analytics, gameInfo, isRealMode);

        gamesPlatform.startGame(activity, data, gameInfo.getId(), gameInfo.getName(), gameInfo.getEngineType(), isRealMode, enableMultipleGames);
    }

    private void trackGameStartEvent(SimpleTracker analytics, LobbyGameInfo gameInfo, boolean isRealMode) {
        // When isRealMode is true, the play_for_real name is used, and otherwise play_for_fun. The
        // name and id identify the game in analytics.
        AnalyticsEvent event = Events.gameEvent(isRealMode ? "game_start_live_play_for_real" : "game_start_live_play_for_fun",
                gameInfo.getName(),
                gameInfo.getId());
        analytics.sendEvent(event);
    }

    /**
     * Intentionally empty, because there is no download to prepare.
     */
    @Override
    public void prepareForDownloading(GameInfo gameInfo, List<String> pendingInstallList) {
    }

    /**
     * Always answers Installed and ignores the pending list.
     */
    @Override
    public GameState onGameUpdateDownloaded(GameInfo gameInfo, List<String> pendingInstallList) {
        return GameState.Installed;
    }

    /**
     * No loading icon is provided, so callers get null.
     */
    @Override
    public Uri createLoadingIconUri(Context context, GameInfo gameInfo) {
        return null;
    }

    /**
     * Returns null rather than a directory path.
     */
    @Override
    public File getDownloadedGameDirectory(GameInfo gameInfo) {
        return null;
    }

    @Override
    public GameDownloadInfo createDownloadInfo(GameInfo gameInfo) {
        // The record is created for this game id with the constant 4. The filler ignores the
        // pending package list and sets the state to Installed.
        return GameDownloadInfoProvider.get().createGameDownloadInfo(gameInfo.getId(), 4,
                new GameDownloadInfoProvider.DownloadInfoFiller() {
                    @Override
                    protected void fillImpl(@NonNull GameDownloadInfo gameDownloadInfo,
                                            @Nullable List<String> pendingInstallPackageList) {
                        gameDownloadInfo.setState(GameState.Installed);
                    }
                });
    }

    /**
     * Always false, so the game is reported as not removable.
     */
    @Override
    public boolean gameCanBeRemoved() {
        return false;
    }

    @Override
    public boolean isGameSupported(GameInfo gameInfo) {
        return true;
    }

    /**
     * Always false, in contrast to the HTML5 wrapper, which returns true.
     */
    @Override
    public boolean isDemoModeSupported() {
        return false;
    }

    @Override
    public boolean isSupportGameUpdates() {
        return false;
    }

    @Override
    public boolean isQuickSwitchSupported() {
        return false;
    }

    @Override
    public boolean hasNotCopiedFromAssetsGames(Context context) {
        return false;
    }

    /**
     * Returns a new empty map on each call, so callers can change it freely.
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
     * Returns a new empty list on each call, since there is nothing to remove.
     */
    @Override
    public List<String> removeGamesFromPreviousBuilds() {
        return new ArrayList<>();
    }

    @Override
    public String getGameType() {
        // Reports the type string that identifies this wrapper as the live type.
        return "live";
    }
}
