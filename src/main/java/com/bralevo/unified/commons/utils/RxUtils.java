package com.bralevo.unified.commons.utils;

import rx.Subscription;

/**
 * RxJava helpers.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /** Unsubscribes a subscription that may be null or already ended. */
    public static void safeUnsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
