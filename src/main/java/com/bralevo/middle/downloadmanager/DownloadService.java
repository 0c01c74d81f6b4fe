package com.bralevo.middle.downloadmanager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the file of one download over HTTP, reporting to a listener as it goes.
 */
public class DownloadService {
    /**
     * Told of a download's progress (in bytes), of its state changes and of its failure. The calls
     * come from the download thread.
     */
    public interface DownloadServiceListener {
        void onProgress(DownloadItem item, long downloadedSize, long totalSize);

        void stateChanged(DownloadItem item);

        void onFailed(DownloadItem item, Exception exception);
    }

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Runs while the item is Downloading: a pause or a cancel ends it after the chunk in hand. A
     * paused or failed download goes on from its downloaded size when the server answers the
     * range; otherwise it starts over. The file is complete under its own name only once Downloaded.
     */
    void download(DownloadItem item, DownloadServiceListener listener) {
        File part = partFile(item);
        Request.Builder request = new Request.Builder().url(item.getUrl());
        if (item.getDownloadedSize() > 0) {
            request.header("Range", "bytes=" + item.getDownloadedSize() + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + item.getUrl());
            }
            boolean resumed = response.code() == 206;
            long downloaded = resumed ? item.getDownloadedSize() : 0;
            long length = response.body().contentLength();
            long total = length >= 0 ? downloaded + length : 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part, resumed)) {
                byte[] buffer = new byte[8192];
                int read;
                while (item.getState() == DownloadItem.State.Downloading && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    item.setSizes(downloaded, total);
                    listener.onProgress(item, downloaded, total);
                }
            }
            if (item.getState() == DownloadItem.State.Downloading) {
                if (!part.renameTo(item.getFile())) {
                    throw new IOException("Cannot keep " + item.getFile());
                }
                item.setState(DownloadItem.State.Downloaded);
                listener.stateChanged(item);
            } else if (item.getState() == DownloadItem.State.NotStarted) {
                // cancelled while running
                item.setSizes(0, 0);
                part.delete();
            }
        } catch (IOException e) {
            item.setState(DownloadItem.State.Failed);
            listener.onFailed(item, e);
        }
    }

    static File partFile(DownloadItem item) {
        return new File(item.getFile().getPath() + ".part");
    }
}
