/*
 * Application subclass that, when the process starts, sets up logging, crash reporting, Firebase,
 * two image loaders and the middle layer, then routes activity resume and pause to the toaster
 * messages manager. The middle layer built in onCreate is state shared by the crash handler, the
 * lifecycle callbacks, configuration changes and getMiddleLayer, so each relies on onCreate having
 * assigned it. The installed crash handler sends a crash analytics event and then passes the crash
 * on to the default handler that was in place before it.
 */
package com.bralevo.unified;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.firebase.FirebaseApp;
import com.neumob.api.Neumob;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.sdk.localytics.LocalyticsWrapper;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.utils.FrescoExecutorSupplier;
import com.bralevo.unified.utils.FrescoWrapper;
import com.bralevo.unified.utils.Logger;
import com.bralevo.unified.utils.PicassoUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.utils.Utils;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class LobbyApplication extends MultiDexApplication {

    /**
     * Stays NGM until setLoadingScreenType is called; this class itself only reads it in the
     * getter.
     */
    private LoadingScreenType loadingScreenType = LoadingScreenType.NGM;

    public enum LoadingScreenType {NativeCasino, NGM}

    private MiddleLayer middleLayer;

    private Thread.UncaughtExceptionHandler releaseDefaultUeh;
    /**
     * Checks middleLayer for null because a crash can occur before MiddleLayer.create has
     * returned.
     */
    private final Thread.UncaughtExceptionHandler releaseAnalyticsUeh = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            if (middleLayer != null) {
                middleLayer.getAnalytics().trySendEvent(Events.just(AnalyticsEvent.CRASH));
            }
            // If no default handler existed earlier, this handler does nothing further with the
            // exception.
            if (releaseDefaultUeh != null) {
                releaseDefaultUeh.uncaughtException(t, e);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setLogLevel(8);
        Logger.setDefaultTag("UnifiedNativeClient");
        Fabric.with(this, new Crashlytics());
        // Read after Fabric.with, so the saved handler is whichever default was set at that point.
        releaseDefaultUeh = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(releaseAnalyticsUeh);

        // Run again in onConfigurationChanged, so the density fix also applies after each
        // configuration change.
        Utils.fixDensityDpi(this);

        FirebaseApp.initializeApp(this);

        initializeFresco();

        initializePicasso();

        // StyleHelper and the lifecycle callbacks below read middleLayer, so they must come after
        // this assignment.
        middleLayer = MiddleLayer.create(this, new UnifiedLobby(this));

        StyleHelper.init(middleLayer.getLobbyRepository(), middleLayer.getMultiDomain());


        LocalyticsWrapper.init(this);

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed activity is handed over, while pause passes nothing, so the manager
                // tracks only the current foreground activity.
                middleLayer.getToasterMessagesManager().onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                middleLayer.getToasterMessagesManager().onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Utils.fixDensityDpi(this);

        // Depends on middleLayer having been assigned in onCreate.
        middleLayer.onConfigurationChanged(newConfig);
    }

    public LoadingScreenType getLoadingScreenType() {
        return loadingScreenType;
    }

    public void setLoadingScreenType(LoadingScreenType loadingScreenType) {
        this.loadingScreenType = loadingScreenType;
    }

    public MiddleLayer getMiddleLayer() {
        return middleLayer;
    }

    private void initializeFresco() {
        FrescoWrapper.initialize(this);
        ImagePipelineConfig config = ImagePipelineConfig
                .newBuilder( this )
                .setExecutorSupplier(new FrescoExecutorSupplier())
                // Without the app's native libraries (a host on the JVM) images pass through Java memory.
                .experiment().setNativeCodeDisabled(getApplicationInfo().nativeLibraryDir == null)
                .build();
        // Runs after FrescoWrapper.initialize has already received this context.
        Fresco.initialize( this, config );
    }

    private void initializePicasso() {
        File cacheDir = PicassoUtils.createDefaultCacheDir(getApplicationContext());
        // The disk cache limit is derived from the chosen cache directory.
        long maxSize = PicassoUtils.calculateDiskCacheSize(cacheDir);
        OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(new Cache(cacheDir, maxSize));
        okhttp3.OkHttpClient okhttpClient =  Neumob.createOkHttp3Client(builder);
        // Picasso accepts only one singleton instance, so this call must come before any other
        // code creates the default instance.
        Picasso.setSingletonInstance(new Picasso.Builder(getApplicationContext())
                .downloader(new OkHttp3Downloader(okhttpClient))
                .build());
    }
}
