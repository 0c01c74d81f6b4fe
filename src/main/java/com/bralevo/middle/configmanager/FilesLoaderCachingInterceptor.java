package com.bralevo.middle.configmanager;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

/**
 * Collects the files a loader loads, so they can be written to the cache once the whole load has
 * succeeded.
 */
public class FilesLoaderCachingInterceptor implements FilesLoader.Interceptor {
    private final Map<String, String> files = new LinkedHashMap<>();

    @Override
    public synchronized void onFileLoaded(String url, String content) {
        files.put(url, content);
    }

    /**
     * Writes the collected files on subscription and emits how many there were.
     */
    public Observable<Integer> writeToCache(FileCache fileCache) {
        return Observable.fromCallable(() -> {
            synchronized (this) {
                for (Map.Entry<String, String> file : files.entrySet()) {
                    fileCache.put(file.getKey(), file.getValue());
                }
                return files.size();
            }
        });
    }

    public synchronized void reset() {
        files.clear();
    }
}
