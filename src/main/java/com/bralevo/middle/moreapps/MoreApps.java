package com.bralevo.middle.moreapps;

import android.content.Context;

import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.model.AppInfo;

import java.util.List;

/**
 * The operator's other apps that the lobby offers, and their downloads.
 */
public interface MoreApps {
    /**
     * The apps of the lobby's more-apps sections, each marked installed or not on this device.
     */
    List<AppInfo> getApps(Context context);

    /**
     * The app's package download, the same item on every call.
     */
    DownloadItem downloadItemForApp(Context context, AppInfo app);
}
