/*
 * Loads the configs through ConfigManager from the server that StandInServer starts, then checks
 * MoreAppsImpl. It must list the one configured app and return the same DownloadItem for it on
 * repeated calls. Once Robolectric's package manager holds the app's package, the app must show as
 * installed.
 */
package com.bralevo.middle.moreapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.bralevo.middle.configmanager.ConfigManager;
import com.bralevo.middle.configmanager.FileCacheImpl;
import com.bralevo.middle.configmanager.FilesLoaderImpl;
import com.bralevo.middle.cookie.CookiesImpl;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesRepositoryImpl;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.frontend.multidomain.MultiDomainImpl;
import com.bralevo.middle.language.LanguageManagerIml;
import com.bralevo.middle.layouts.LayoutsImpl;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.settings.SettingsImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;

/**
 * The more-apps list from the lobby config of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsImplTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void theConfigsAppsAreListedWithTheirInstallStateAndOneDownloadEach() {
        Application context = RuntimeEnvironment.getApplication();
        Repository repository = new Repository();
        SettingsImpl settings = new SettingsImpl(context, repository);
        LayoutsImpl layouts = new LayoutsImpl(settings, repository);
        MultiDomainImpl multiDomain = new MultiDomainImpl(context, repository);
        // toBlocking().value() blocks until the configs are loaded into the repository that
        // MoreAppsImpl is built on.
        new ConfigManager(repository, new GamesRepositoryImpl(repository, layouts, null, multiDomain), layouts,
                new LanguageManagerIml(settings), multiDomain)
                .loadConfigs(context, new FilesLoaderImpl(new FileCacheImpl(context, "config"), new CookiesImpl(context)))
                .toBlocking().value();
        // DownloadManager is set up before downloadItemForApp is called.
        DownloadManager.init(context);
        MoreApps moreApps = new MoreAppsImpl(repository);

        List<AppInfo> apps = moreApps.getApps(context);
        assertEquals(1, apps.size());
        assertEquals("Sample Poker", apps.get(0).getTitle());
        assertFalse(apps.get(0).isInstalled());
        DownloadItem download = moreApps.downloadItemForApp(context, apps.get(0));
        // An AppInfo from a fresh getApps list must give back the same item, so a new list does
        // not create a second download for the app.
        assertSame(download, moreApps.downloadItemForApp(context, moreApps.getApps(context).get(0)));
        assertEquals(DownloadItem.State.NotStarted, download.getState());

        PackageInfo poker = new PackageInfo();
        poker.packageName = "com.example.poker";
        // Installing com.example.poker in Robolectric's package manager changes isInstalled on the
        // next getApps call, so the install state is read each time the list is built.
        shadowOf(context.getPackageManager()).installPackage(poker);
        assertTrue(moreApps.getApps(context).get(0).isInstalled());
    }
}
