/*
 * Fetches config files with OkHttp, sending and storing cookies through the shared Cookies jar,
 * and passes each successfully read body to every registered interceptor before emitting it.
 */
package com.bralevo.middle.configmanager;

import com.bralevo.middle.cookie.Cookies;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Single;

/**
 * Loads the files over HTTP, with the app's cookies.
 */
public class FilesLoaderImpl implements FilesLoader {
    private final OkHttpClient client;
    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    public FilesLoaderImpl(FileCache fileCache, Cookies cookies) {
        // Connecting may take up to 15 seconds and each read up to 30 before the call fails with
        // an IOException.
        client = new OkHttpClient.Builder()
                .cookieJar(cookies)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public Single<String> loadFile(String url) {
        return Single.fromCallable(() -> {
            // The try-with-resources closes the response, which frees its connection.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx status fails the Single, so interceptors only see bodies of successful
                // responses.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                String content = response.body().string();
                for (Interceptor interceptor : interceptors) {
                    interceptor.onFileLoaded(url, content);
                }
                return content;
            }
        });
    }

    @Override
    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }
}
