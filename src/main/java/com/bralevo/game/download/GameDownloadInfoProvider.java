package com.bralevo.game.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * Builds the download info of a game; each game wrapper fills it through its own filler.
 */
public class GameDownloadInfoProvider {
    private static final GameDownloadInfoProvider INSTANCE = new GameDownloadInfoProvider();

    public static GameDownloadInfoProvider get() {
        return INSTANCE;
    }

    /**
     * No game package waits for its install here, so fillers get a null pending list.
     */
    public GameDownloadInfo createGameDownloadInfo(String gameId, int engineType, DownloadInfoFiller filler) {
        GameDownloadInfo info = new GameDownloadInfo(gameId);
        filler.fillImpl(info, null);
        return info;
    }

    public abstract static class DownloadInfoFiller {
        protected abstract void fillImpl(@NonNull GameDownloadInfo gameDownloadInfo,
                                         @Nullable List<String> pendingInstallPackageList);
    }
}
