/*
 * Probes each domain in turn by fetching the configured config URL with its host swapped for that
 * domain. It emits the first domain that gives any answer.
 */
package com.bralevo.middle.frontend.multidomain;

import android.content.Context;

import com.bralevo.middle.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Single;

/**
 * A domain answers when the config server gives any HTTP answer on it.
 */
public class CdnDomainResolver implements DomainResolver {
    private final String configUrl;
    /**
     * Each domain waits at most 5 seconds to connect and 5 seconds per read, so a list of n dead
     * domains can take about 5n seconds or more.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    public CdnDomainResolver(Context context) {
        configUrl = context.getString(R.string.config_url);
    }

    @Override
    public Single<String> getAvailableDomain(List<String> domains) {
        return Single.fromCallable(() -> {
            for (String domain : domains) {
                // Only the host of config_url changes; the scheme, port and path stay the same.
                Request request = new Request.Builder().url(MultiDomainUtils.replaceWithDomain(configUrl, domain)).build();
                // Any status counts, even 404 or 500; only an exception such as a timeout, a
                // refused connection or a bad URL moves on to the next domain.
                try (Response ignored = client.newCall(request).execute()) {
                    return domain;
                } catch (Exception e) {
                    // no answer: try the next domain
                }
            }
            // Reached when the list is empty or no domain answered.
            return null;
        });
    }
}
