package com.bralevo.middle.model.config;

import android.text.TextUtils;

import com.bralevo.middle.data.Repository;

/**
 * Maps the installer's values onto the configs just loaded, so they win over the server's.
 */
public final class InstallerMappings {
    private InstallerMappings() {
    }

    public static void initRepository(Repository repository) {
        String casinoName = repository.getInstallerConfig().getData().getCasinoName();
        if (!TextUtils.isEmpty(casinoName)) {
            repository.getLicenseeEnvironmentConfig().setCasinoName(casinoName);
        }
    }
}
