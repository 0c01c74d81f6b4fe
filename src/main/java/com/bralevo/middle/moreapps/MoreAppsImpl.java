/*
 * Collects the apps that the repository content's more-apps sections list and hands out download
 * items for them. getApps walks every section, keeps only more-apps ones and sets each app's
 * installed flag by asking the package manager at call time. So the flag reflects the device when
 * the list is built, not when the app was configured. downloadItemForApp ignores the context and
 * asks the shared DownloadManager for the item keyed by the app's package name and download URL.
 */
package com.bralevo.middle.moreapps;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.config.lobby.MoreAppsSection;
import com.bralevo.middle.model.config.lobby.Section;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsImpl implements MoreApps {
    private final Repository repository;

    public MoreAppsImpl(Repository repository) {
        this.repository = repository;
    }

    @Override
    public List<AppInfo> getApps(Context context) {
        List<AppInfo> apps = new ArrayList<>();
        // Sections are walked in content order, so apps keep their sections' order, and an app
        // listed in two sections is added twice.
        for (Section section : repository.getContent().getSections()) {
            if (section instanceof MoreAppsSection) {
                for (AppInfo app : ((MoreAppsSection) section).getApps()) {
                    app.setInstalled(isInstalled(context, app.getPackageName()));
                    apps.add(app);
                }
            }
        }
        return apps;
    }

    @Override
    public DownloadItem downloadItemForApp(Context context, AppInfo app) {
        return DownloadManager.get().getDownloadItem(app.getPackageName(), app.getDownloadUrl());
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package absent from the device, so the
     * exception itself is the not-installed answer; flags 0 requests no extra package details.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
