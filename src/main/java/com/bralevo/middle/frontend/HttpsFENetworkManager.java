/*
 * Posts a Gson-serialized request body to one fixed URL and parses the JSON answer into the
 * requested type. The call blocks, so it runs on whatever scheduler subscribes.
 */
package com.bralevo.middle.frontend;

import com.google.gson.Gson;
import com.bralevo.middle.frontend.entity.BootstrapRequest;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Single;

/**
 * Posts the request as JSON over HTTP(S).
 */
public class HttpsFENetworkManager implements FENetworkManager {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public HttpsFENetworkManager(String url) {
        this.url = url;
    }

    @Override
    public <T> Single<T> postRequest(BootstrapRequest request, Class<T> responseType) {
        // Nothing is sent until subscription; each subscription makes a new POST.
        return Single.fromCallable(() -> {
            Request httpRequest = new Request.Builder().url(url).post(RequestBody.create(JSON, gson.toJson(request))).build();
            try (Response response = client.newCall(httpRequest).execute()) {
                // Any non-2xx status fails the Single with an IOException carrying the status
                // code.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + url);
                }
                // The body is parsed before the try block closes the response; an empty body gives
                // null from Gson.
                return gson.fromJson(response.body().charStream(), responseType);
            }
        });
    }
}
