/*
 * A list tile that shows an app's icon and title and mirrors that app's download state with a dim
 * overlay, a progress bar and a cancel button. init supplies the MoreApps source and the click
 * listener, and update then binds an AppInfo. For an app that is not installed, update fetches its
 * DownloadItem, registers with the DownloadManager singleton and draws the current state. Download
 * events pass through the shared listener, which keeps only those for the bound item and posts
 * them to the handler before touching views. Attaching re-registers and redraws, detaching
 * unregisters, and onAttachedToWindow reads app and moreApps, so init and update must come first.
 */
package com.bralevo.unified.main.moreapps;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.downloadmanager.DownloadService;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.moreapps.MoreApps;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.ProgressView;

public class AppItemView extends RelativeLayout {

    public static final String MORE_APPS_ITEM = "MoreAppsItem";

    private SimpleDraweeView appImageView;
    private TextView description;
    private View cancel;
    private ProgressView progressView;
    private View dim;
    private View rippleView;

    private OnItemClickListener onItemClickListener;

    private AppInfo app;

    private DownloadItem downloadItem;
    private MoreApps moreApps;

    public AppItemView(Context context) {
        super(context);
    }

    public AppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout's root must be an AppItemView or the cast throws; attachToRoot is false, so the
     * caller adds the view itself.
     */
    public static AppItemView newInstance(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return (AppItemView) inflater.inflate(R.layout.view_more_app_section_item, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs once the children are inflated, so these lookups find them; the ripple takes item
        // taps, the progress bar takes progress taps, and cancel stops the download.
        appImageView = findViewById(R.id.appIcon);
        cancel = findViewById(R.id.cancel);
        progressView = findViewById(R.id.progressView);
        description = findViewById(R.id.appDescription);
        dim = findViewById(R.id.dim);
        rippleView = findViewById(R.id.ripple_effect_button);

        progressView.setOnClickListener(progressClickListener);
        rippleView.setOnClickListener(selfClickListener);
        cancel.setOnClickListener(cancelClickListener);
    }

    /**
     * Must run before update, which reads moreApps for any app that is not installed.
     */
    public void init(MoreApps moreApps, OnItemClickListener onItemClickListener) {
        this.moreApps = moreApps;
        this.onItemClickListener = onItemClickListener;
    }

    public void update(AppInfo app) {

        this.app = app;

        Log.d(MORE_APPS_ITEM, "update  app.isInstalled() " + app.isInstalled());

        if (!app.isInstalled()) {
            downloadItem = moreApps.downloadItemForApp(getContext(), app);
            Log.d(MORE_APPS_ITEM, "downloadItem.getState() " + downloadItem.getState());

            // A finished download registers no listener and leaves the overlay as it is; every
            // other state subscribes to events and is drawn at once.
            if (!downloadItem.getState().equals(DownloadItem.State.Downloaded)) {
                DownloadManager.get().addListener(downloadServiceListener);
                onDownloadStateChanged(downloadItem.getState());
            }
        }
        else {
            switchToDownloaded();
        }

        MiddleLayer middleLayer = ((LobbyApplication)getContext().getApplicationContext()).getMiddleLayer();
        AndroidUtils.setPlaceholder(appImageView, middleLayer.getLayouts().placeHolderImage());
        appImageView.setImageURI(Uri.parse(app.getIconImage()));
        description.setText(app.getTitle());

    }

    /**
     * Sets the same visibilities as switchToDownloaded: no overlay, and the ripple is shown, so a
     * tap reaches selfClickListener.
     */
    private void switchToDefault() {
        dim.setVisibility(GONE);
        cancel.setVisibility(GONE);
        progressView.setVisibility(GONE);
        progressView.setPaused(false);
        rippleView.setVisibility(VISIBLE);
    }

    /**
     * Hides the ripple so that taps land on the visible progress bar and go to onProgressClick.
     */
    private void switchToDownloading() {
        dim.setVisibility(VISIBLE);
        cancel.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
        progressView.setPaused(false);
        rippleView.setVisibility(GONE);
    }

    /**
     * Unlike the downloading look, this also shows cancel and marks the bar paused.
     */
    private void switchToPaused() {
        dim.setVisibility(VISIBLE);
        cancel.setVisibility(VISIBLE);
        progressView.setVisibility(VISIBLE);
        progressView.setPaused(true);
        rippleView.setVisibility(GONE);
    }

    private void switchToDownloaded() {
        dim.setVisibility(GONE);
        cancel.setVisibility(GONE);
        progressView.setVisibility(View.GONE);
        progressView.setPaused(false);
        rippleView.setVisibility(VISIBLE);
    }

     private void onDownloadStateChanged(DownloadItem.State state) {
         // The tiny addend keeps a zero total with nothing downloaded at 0 instead of NaN; for
         // example, 1 of 3 bytes gives 33.33, which the cast truncates to 33.
         int progress = (int) (100.0 * downloadItem.getDownloadedSize() / (downloadItem.getTotalSize() + 0.000001));
         Log.d(MORE_APPS_ITEM, "onDownloadStateChanged, progress " + progress);
         switch (state) {
             case Downloading: {
                 switchToDownloading();
                 progressView.setProgress(progress);
             }
             break;
             // A queued item looks paused while on WiFi and looks like a plain tile otherwise.
             case InQueue: {
                 boolean isWiFi = com.bralevo.nativeclient.utils.AndroidUtils.hasWiFiConnection(getContext());
                 if (isWiFi) {
                     switchToPaused();
                     progressView.setProgress(progress);
                 }
                 else {
                     switchToDefault();
                 }
             }
             break;
             case Paused: {
                 switchToPaused();
                 progressView.setProgress(progress);
             }
             break;
             case Downloaded: {
                 if (onItemClickListener != null) {
                 }
                 switchToDefault();
             }
             break;
             // Any state not listed above shows the plain tile.
             default: {
                 switchToDefault();
             }
         }

     }

    /**
     * Bound to the thread that built the view, so download callbacks posted here update views on
     * that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Receives events for every download the manager runs, so each callback first checks equality
     * with the bound item.
     */
    private DownloadService.DownloadServiceListener downloadServiceListener = new DownloadService.DownloadServiceListener() {

        @Override
        public void onProgress(DownloadItem item, long downloadedSize, long totalSize) {
            // An unknown total (0) shows no progress rather than a full bar.
            final int progress = totalSize > 0 ? (int) (100.0 * downloadedSize / totalSize) : 0;

            Log.d(MORE_APPS_ITEM, "onProgress " + item.getId() + " downloadedSize " + downloadedSize + " totalSize " + totalSize);

            // The progress is computed on the calling thread and captured as a final value, so the
            // posted task only sets it.
            if (item.equals(downloadItem)) {
                handler.post(new Runnable() {
                     @Override
                     public void run() {
                         progressView.setProgress(progress);
                     }
                });
            }
        }

        @Override
        public void stateChanged(final DownloadItem item) {
            Log.d(MORE_APPS_ITEM, "stateChanged " + item.getId() + " state " + item.getState());
            if (item.equals(downloadItem)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadStateChanged(item.getState());
                    }
                });
            }
        }

         @Override
         public void onFailed(final DownloadItem item, Exception exception) {
             Log.d(MORE_APPS_ITEM, "onFailed " + item.getId() + " exception " + exception);
             if (item.equals(downloadItem)) {
                 handler.post(new Runnable() {
                     @Override
                     public void run() {
                         onDownloadStateChanged(item.getState());
                     }
                 });
             }
         }
    };

    /**
     * downloadItem is assigned only for apps that are not installed, so either callback can
     * receive null.
     */
    public interface OnItemClickListener {
        void onItemClick(AppInfo app, DownloadItem downloadItem);

        void onProgressClick(DownloadItem downloadItem);
    }

    /**
     * Reads the content styles "title", "download_cancel_image" and "progress"; the progress style
     * is applied only when it is present.
     */
    public void applyStyle(Style itemStyle) {
        StyleHelper.applyLabelStyle(description, itemStyle.getContentStyle("title"));
        StyleHelper.applyButtonStyle(cancel, itemStyle.getContentStyle("download_cancel_image"), true);

        Style progressStyle = itemStyle.getContentStyle("progress");

        if (progressStyle != null) {
            progressView.applyStyle(progressStyle);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops events from reaching a view that is off screen.
        DownloadManager.get().removeListener(downloadServiceListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Repeats update's state logic so that a reattached view registers the listener again and
        // shows the current state.
        if (!app.isInstalled()) {
            downloadItem = moreApps.downloadItemForApp(getContext(), app);
            Log.d(MORE_APPS_ITEM, "downloadItem.getState() " + downloadItem.getState());

            if (!downloadItem.getState().equals(DownloadItem.State.Downloaded)) {
                DownloadManager.get().addListener(downloadServiceListener);
                onDownloadStateChanged(downloadItem.getState());
            }
        }
        else {
            switchToDownloaded();
        }
    }

    //region Listeners

    private OnClickListener progressClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onProgressClick(downloadItem);
            }
        }
    };

    private OnClickListener selfClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(app, downloadItem);
            }
        }
    };


    private OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The overlay changes only when the manager reports a new state through stateChanged.
            DownloadManager.get().cancelDownload(downloadItem);
        }
    };

//endregion

}
