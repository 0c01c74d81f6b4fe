/*
 * Stores each config file as a UTF-8 file in one folder under the app's files directory, named
 * after the URL's path with unsafe characters replaced. Writes go through a temporary file and a
 * rename, and both methods are synchronized on the instance.
 */
package com.bralevo.middle.configmanager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the files in a folder of the app's files. The key is the URL's path, so a file cached
 * from one domain is found again under another.
 */
public class FileCacheImpl implements FileCache {
    private final File directory;

    public FileCacheImpl(Context context, String name) {
        directory = new File(context.getFilesDir(), name);
    }

    @Override
    public synchronized void put(String url, String content) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        // Writing to a .tmp file first means an interrupted write leaves only the temporary file,
        // not a half-written entry under the real name.
        File temp = new File(directory, fileName(url) + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        if (!temp.renameTo(new File(directory, fileName(url)))) {
            throw new IOException("Cannot write " + url + " to the cache");
        }
    }

    @Override
    public synchronized String get(String url) throws NoCachedFileException {
        File file = new File(directory, fileName(url));
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any read failure, including a missing file, surfaces as NoCachedFileException.
            throw new NoCachedFileException(url);
        }
    }

    private static String fileName(String url) {
        // Only the path counts, so host and query are ignored: <any host>/cfg/lang/en.json becomes
        // _cfg_lang_en.json, and URLs differing only in their query share one file.
        return URI.create(url).getPath().replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
