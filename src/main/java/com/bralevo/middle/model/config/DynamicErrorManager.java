package com.bralevo.middle.model.config;

import android.content.Context;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.data.Repository;

import rx.Completable;

/**
 * Shows the error screen of an error that the loaded config names (features: dynamic_errors).
 */
public class DynamicErrorManager {

    /**
     * The errors the config can name, by constant name; the first one named wins.
     */
    public enum Bet365ErrorCodes {
        SERVICE_UNAVAILABLE,
        APP_NOT_SUPPORTED
    }

    private final Context context;
    private final Repository repository;
    private final Lobby lobby;

    public DynamicErrorManager(Context context, Repository repository, Lobby lobby) {
        this.context = context;
        this.repository = repository;
        this.lobby = lobby;
    }

    /**
     * Reads the config when subscribed, after it has loaded, and shows at most one error screen.
     */
    public Completable handleErrors() {
        return Completable.fromAction(() -> {
            for (Bet365ErrorCodes code : Bet365ErrorCodes.values()) {
                String body = repository.getFeatureConfig().getDynamicErrors().get(code.name());
                if (body != null) {
                    lobby.showJsonErrorActivity(context, code, body);
                    return;
                }
            }
        });
    }
}
