/*
 * A process-wide singleton that starts the multiple-games activity. startGame ignores calls that
 * arrive within two seconds of the last accepted one. It shows a no-internet dialog for engine
 * types 3 and 4 when there is no connection, and closes the caller first if it is already a
 * MultipleGamesActivity. It then loads the game's module, and for engine type 2 confirms that the
 * game's core class can be loaded and instantiated before starting the activity; otherwise it
 * shows a toast and removes the game from the lobby. init must run before an offline start, since
 * the dialog is built from the stored lobby.
 */
package com.bralevo.unified.multiple;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.PlatformGameInfo;
import com.bralevo.gameplatform.dynamicload.ModulesProvider;
import com.bralevo.nativeclient.game.IGameCore;
import com.bralevo.nativeclient.utils.DexClassLoaderProvider;
import com.bralevo.unified.commons.AndroidUtils;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.localization.I18N;

public class MultipleGamesPlatform {

    /**
     * Debounce window in milliseconds.
     */
    private static final long DELAY = 2000;
    private GamesLobbyInterface lobby;

    /**
     * Double-checked locking; volatile makes the fully constructed instance visible to threads
     * that skip the lock.
     */
    private static volatile MultipleGamesPlatform instance;

    public static MultipleGamesPlatform get() {
        MultipleGamesPlatform localInstance = instance;
        if (localInstance == null) {
            synchronized (MultipleGamesPlatform.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new MultipleGamesPlatform();
                }
            }
        }
        return localInstance;
    }

    public void init(GamesLobbyInterface lobby) {
        this.lobby = lobby;
    }

    public GamesLobbyInterface getLobby() {
        return lobby;
    }

    /**
     * Time of the last game start, used to ignore repeated starts within DELAY.
     */
    private static long sLastGameStart = 0L;

    public void startGame(Activity context, Bundle options, String gameId, String gameName, int engineType, boolean isRealMode, boolean multipleGamesEnabled) {
        // Example: an accepted call at t=1000 and another at t=2500 gives 1500 < 2000, so the
        // second is dropped. Ignored calls do not move the timestamp, so they do not extend the
        // window.
        if (System.currentTimeMillis() - sLastGameStart < DELAY) {
            return;
        } else {
            // Recorded before the connectivity and class checks, so a start rejected below still
            // blocks further starts for two seconds.
            sLastGameStart = System.currentTimeMillis();
            if (!AndroidUtils.hasConnection(context) && (engineType == 3 || engineType == 4)) {
                lobby.getCommonDialogs().builder()
                        .message(I18N.get("LOBBY_NO_INTERNET_MESSAGE"))
                        .requestId(AlertDialogConstants.ALERT_ID_NO_INET)
                        .show(context);
                return;
            } else {
                // When starting from inside the multi-game screen, that activity is closed before
                // the new one is launched.
                if (context instanceof MultipleGamesActivity) {
                    ((MultipleGamesActivity) context).close(true);
                }
                PlatformGameInfo game = new PlatformGameInfo(gameId, gameName, true);

                ModulesProvider.loadModule(gameId, context);

                if (engineType == 2 && !isGameClassAvailable(game)) {
                    handleGameClassAbsence(context, gameId);
                } else {
                    Intent intent = MultipleGamesActivity.createIntent(context, gameId, gameName, engineType, isRealMode, multipleGamesEnabled);
                    // Request code 10000 is how the result is matched in the caller's
                    // onActivityResult.
                    context.startActivityForResult(intent, 10000, options);
                }
            }
        }
    }

    /**
     * Loads and initializes the core class by name through the shared dex class loader, then
     * instantiates it and casts it to IGameCore. Any of the caught failures yields false; other
     * exceptions, such as one thrown by the constructor, propagate.
     */
    private static boolean isGameClassAvailable(PlatformGameInfo game) {
        try {
            Class cl = Class.forName(game.getCoreClass(), true, DexClassLoaderProvider.getInstance().getDexClassLoader());
            IGameCore core = (IGameCore) cl.newInstance();
            /* create game instance to check if we have core class in dex */
            return true;
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException ex) {
            return false;
        }
    }

    /**
     * Shows an "unavailable" message and removes the game from the lobby.
     */
    private static void handleGameClassAbsence(@NonNull Activity activity, @NonNull String gameCode) {
            // Removal goes through NCGamePlatform's lobby, not the lobby stored by init.
            Toast.makeText(activity, I18N.get("LOBBY_GAME_ERROR_GAME_UNAVAILABLE"), Toast.LENGTH_LONG).show();
            NCGamePlatform.get().getLobby().removeGame(gameCode);
    }
}
