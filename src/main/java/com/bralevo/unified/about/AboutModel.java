package com.bralevo.unified.about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.lobby.model.AboutInfo;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.AndroidUtils;

import java.text.DateFormat;
import java.util.Date;

import rx.Completable;

/**
 * The app's package facts, the network and the update check, as the About screen needs them.
 */
public class AboutModel {
    private final Context context;
    private final MiddleLayer middleLayer;

    public AboutModel(Context context, MiddleLayer middleLayer) {
        this.context = context.getApplicationContext();
        this.middleLayer = middleLayer;
    }

    /** Version name and code of the package, the assets shipped with it, and when it was installed. */
    public AboutInfo getAboutInfo() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new AboutInfo(info.versionName, info.versionCode, context.getString(R.string.assets_version),
                    DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(info.lastUpdateTime)));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean hasConnection() {
        return AndroidUtils.hasConnection(context);
    }

    public Completable checkUpdates() {
        return middleLayer.getUpdateManager().checkUpdates();
    }
}
