/*
 * Keeps one DownloadItem per id and runs their downloads through DownloadService on one background
 * thread, so queued downloads run one at a time in the order they were queued. Callers fetch an
 * item with getDownloadItem, then start, pause or cancel it. These calls only change the item's
 * state, and the running download reads that state between chunks. The manager's own synchronized
 * methods guard the item map and every state check-and-change. State changes, progress and
 * failures are passed on to every registered listener.
 */
package com.bralevo.middle.downloadmanager;

import android.content.Context;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's downloads (not android.app.DownloadManager): files fetched into the app's "downloads"
 * folder, one at a time in the order they were started. Listeners hear of every download.
 */
public class DownloadManager implements DownloadService.DownloadServiceListener {
    /**
     * Set only by init; get returns null until init has run.
     */
    private static DownloadManager instance;

    private final File folder;
    private final DownloadService service = new DownloadService();
    /**
     * A single thread is what makes downloads run one after another: a queued task waits until the
     * running download returns.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Keyed by download id and guarded by the synchronized methods; items stay here for the life
     * of the manager.
     */
    private final Map<String, DownloadItem> items = new HashMap<>();
    /**
     * Iteration works on a snapshot, so a listener can add or remove listeners during a
     * notification; adding the same listener twice keeps one entry.
     */
    private final Set<DownloadService.DownloadServiceListener> listeners = new CopyOnWriteArraySet<>();

    private DownloadManager(File folder) {
        this.folder = folder;
        folder.mkdirs();
    }

    /**
     * Each call builds a new manager with empty state, and items from an earlier instance are not
     * carried over.
     */
    public static void init(Context context) {
        instance = new DownloadManager(new File(context.getFilesDir(), "downloads"));
    }

    public static DownloadManager get() {
        return instance;
    }

    /**
     * The download of the id, made on the first call; a file an earlier run completed is
     * Downloaded.
     */
    public synchronized DownloadItem getDownloadItem(String id, String url) {
        // When the id is already known, the url argument is ignored and the first item is
        // returned.
        DownloadItem item = items.get(id);
        if (item == null) {
            item = new DownloadItem(id, url, new File(folder, id));
            // A finished file left from an earlier run counts as done; for example, a 1000-byte
            // file gives sizes 1000/1000 and state Downloaded.
            if (item.getFile().isFile()) {
                item.setSizes(item.getFile().length(), item.getFile().length());
                item.setState(DownloadItem.State.Downloaded);
            }
            items.put(id, item);
        }
        return item;
    }

    @Nullable
    public synchronized DownloadItem findDownloadItem(String id) {
        return items.get(id);
    }

    /**
     * Queues the download; a paused or failed one goes on from where it stopped.
     */
    public synchronized void startDownload(DownloadItem item) {
        // Items that are InQueue, Downloading or Downloaded are ignored, so a second start queues
        // nothing.
        if (item.getState() == DownloadItem.State.NotStarted || item.getState() == DownloadItem.State.Paused
                || item.getState() == DownloadItem.State.Failed) {
            changeState(item, DownloadItem.State.InQueue);
            executor.execute(() -> {
                // The task checks the state again when its turn comes, because a pause or cancel
                // may have happened while it waited.
                if (moveToDownloading(item)) {
                    service.download(item, this);
                }
            });
        }
    }

    public synchronized void pauseDownload(DownloadItem item) {
        // Only the state changes; the download loop sees it and stops after its current chunk, and
        // the part file and sizes are kept for resuming.
        if (item.getState() == DownloadItem.State.InQueue || item.getState() == DownloadItem.State.Downloading) {
            changeState(item, DownloadItem.State.Paused);
        }
    }

    /**
     * Drops what was fetched; a running download stops after its chunk in hand.
     */
    public synchronized void cancelDownload(DownloadItem item) {
        if (item.getState() != DownloadItem.State.Downloaded) {
            // Zero sizes mean the next start sends no Range header and fetches from the beginning.
            item.setSizes(0, 0);
            DownloadService.partFile(item).delete();
            changeState(item, DownloadItem.State.NotStarted);
        }
    }

    public void addListener(DownloadService.DownloadServiceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadService.DownloadServiceListener listener) {
        listeners.remove(listener);
    }

    /**
     * False when the queued item was paused or cancelled before its turn.
     */
    private synchronized boolean moveToDownloading(DownloadItem item) {
        // Synchronized with pause and cancel, so a download cannot start once either has taken the
        // item out of InQueue.
        if (item.getState() != DownloadItem.State.InQueue) {
            return false;
        }
        changeState(item, DownloadItem.State.Downloading);
        return true;
    }

    /**
     * Called while the manager lock is held, so listeners hear start, pause and cancel on the
     * caller's thread, under that lock.
     */
    private void changeState(DownloadItem item, DownloadItem.State state) {
        item.setState(state);
        stateChanged(item);
    }

    @Override
    public void onProgress(DownloadItem item, long downloadedSize, long totalSize) {
        for (DownloadService.DownloadServiceListener listener : listeners) {
            listener.onProgress(item, downloadedSize, totalSize);
        }
    }

    @Override
    public void stateChanged(DownloadItem item) {
        for (DownloadService.DownloadServiceListener listener : listeners) {
            listener.stateChanged(item);
        }
    }

    @Override
    public void onFailed(DownloadItem item, Exception exception) {
        for (DownloadService.DownloadServiceListener listener : listeners) {
            listener.onFailed(item, exception);
        }
    }
}
