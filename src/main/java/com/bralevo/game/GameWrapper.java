/*
 * Declares what the game layer needs from a wrapper for one kind of game: starting a game,
 * preparing and finishing its package download, building its loading icon and download info,
 * finding its files, and seeding games bundled in the app's assets. Capability queries tell
 * callers whether demo play, quick switching, updates or removal apply before they offer them, and
 * getGameType gives the wrapper's key.
 */
package com.bralevo.game;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.bralevo.game.download.GameDownloadInfo;
import com.bralevo.game.download.GameState;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * How the game layer starts, downloads and keeps the games of one kind (one engine type).
 */
public interface GameWrapper {
    void startGame(Activity activity, Bundle data, LobbyGameInfo gameInfo, boolean isRealMode, boolean enableMultipleGames);

    void prepareForDownloading(GameInfo gameInfo, List<String> pendingInstallList);

    GameState onGameUpdateDownloaded(GameInfo gameInfo, List<String> pendingInstallList);

    Uri createLoadingIconUri(Context context, GameInfo gameInfo);

    File getDownloadedGameDirectory(GameInfo gameInfo);

    GameDownloadInfo createDownloadInfo(GameInfo gameInfo);

    boolean gameCanBeRemoved();

    boolean isGameSupported(GameInfo gameInfo);

    boolean isDemoModeSupported();

    boolean isQuickSwitchSupported();

    boolean isSupportGameUpdates();

    /**
     * A caller can check this before copyGamesFromAssets and skip the copy when it returns false;
     * hasGamesFromPreviousBuilds pairs with removeGamesFromPreviousBuilds the same way.
     */
    boolean hasNotCopiedFromAssetsGames(Context context);

    Map<String, List<File>> copyGamesFromAssets(Context context);

    boolean hasGamesFromPreviousBuilds();

    List<String> removeGamesFromPreviousBuilds();

    /**
     * The wrapper's type key, e.g. "html" or "live".
     */
    String getGameType();
}
