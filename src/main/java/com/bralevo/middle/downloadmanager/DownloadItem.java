package com.bralevo.middle.downloadmanager;

import java.io.File;

/**
 * One download of the DownloadManager: a file fetched from a URL into the download folder. Two
 * items with the same id are the same download.
 */
public class DownloadItem {
    public enum State {
        NotStarted,
        InQueue,
        Downloading,
        Paused,
        Downloaded,
        Failed
    }

    private final String id;
    private final String url;
    private final File file;
    private volatile State state = State.NotStarted;
    private volatile long downloadedSize;
    private volatile long totalSize;

    DownloadItem(String id, String url, File file) {
        this.id = id;
        this.url = url;
        this.file = file;
    }

    public String getId() {
        return id;
    }

    String getUrl() {
        return url;
    }

    /**
     * The downloaded file; complete only once the state is Downloaded.
     */
    public File getFile() {
        return file;
    }

    public State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    void setSizes(long downloadedSize, long totalSize) {
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DownloadItem && ((DownloadItem) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
