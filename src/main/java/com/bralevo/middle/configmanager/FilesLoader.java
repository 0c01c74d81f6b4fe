package com.bralevo.middle.configmanager;

import rx.Single;

/**
 * Loads config files by URL.
 */
public interface FilesLoader {
    Single<String> loadFile(String url);

    /**
     * Told of each file the loader has loaded.
     */
    void addInterceptor(Interceptor interceptor);

    interface Interceptor {
        void onFileLoaded(String url, String content);
    }
}
