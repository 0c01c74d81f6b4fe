package com.bralevo.middle.model.config;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.bralevo.middle.data.Repository;
import com.bralevo.unified.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * What the app's native installer leaves on external storage: the casino it installed for, its
 * domain list and its referrer.
 */
public class InstallerConfig {
    static final String FILE_NAME = "installer_config.json";

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Puts the installer's file into the repository when there is one; a missing or broken file
     * leaves the repository as it is.
     */
    public static void tryToInitFromExternalStorage(Context context, Repository repository) {
        File file = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
        if (!file.isFile()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            InstallerConfig config = new Gson().fromJson(reader, InstallerConfig.class);
            if (config != null && config.data != null) {
                repository.setInstallerConfig(config);
            }
        } catch (Exception e) {
            Logger.w("InstallerConfig", "Cannot read " + file, e);
        }
    }

    public static class Data {
        private String casinoName;
        private String domainsList;
        private String cRefferer;

        public String getCasinoName() {
            return casinoName;
        }

        /**
         * Domains separated by ";".
         */
        public String getDomainsList() {
            return domainsList;
        }

        public String getcRefferer() {
            return cRefferer;
        }
    }
}
