package com.bralevo.middle.frontend;

import com.bralevo.middle.frontend.entity.BootstrapRequest;

import rx.Single;

/**
 * Sends a bootstrap request to the front-end server and reads its answer.
 */
public interface FENetworkManager {
    <T> Single<T> postRequest(BootstrapRequest request, Class<T> responseType);

    /**
     * Stands where no front-end server is configured: every request fails.
     */
    class DummyFENetwork implements FENetworkManager {
        @Override
        public <T> Single<T> postRequest(BootstrapRequest request, Class<T> responseType) {
            return Single.error(new IllegalStateException("No front-end server configured"));
        }
    }
}
