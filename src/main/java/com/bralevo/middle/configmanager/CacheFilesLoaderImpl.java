/*
 * Serves config files from a FileCache and tells each registered interceptor about every file it
 * returns, just as the network loader does.
 */
package com.bralevo.middle.configmanager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Single;

/**
 * Loads the files from the file cache, for when the device is offline.
 */
public class CacheFilesLoaderImpl implements FilesLoader {
    private final FileCache fileCache;
    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    public CacheFilesLoaderImpl(FileCache fileCache) {
        this.fileCache = fileCache;
    }

    @Override
    public Single<String> loadFile(String url) {
        // Nothing is read until subscription; a missing file makes the Single fail with
        // NoCachedFileException, and then no interceptor is told.
        return Single.fromCallable(() -> {
            String content = fileCache.get(url);
            for (Interceptor interceptor : interceptors) {
                interceptor.onFileLoaded(url, content);
            }
            return content;
        });
    }

    @Override
    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }
}
