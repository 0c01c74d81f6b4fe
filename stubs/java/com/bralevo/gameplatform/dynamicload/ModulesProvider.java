package com.bralevo.gameplatform.dynamicload;

import android.content.Context;

/**
 * Stand-in for the native game platform's module loader, which loads a native game's downloaded
 * dex module: this app downloads no such modules, so none is found and nothing is loaded.
 */
public final class ModulesProvider {
    private ModulesProvider() {
    }

    public static void loadModule(String gameId, Context context) {
    }
}
