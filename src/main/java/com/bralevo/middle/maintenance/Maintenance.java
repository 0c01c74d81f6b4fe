package com.bralevo.middle.maintenance;

import rx.Completable;

/**
 * Whether the casino is down for maintenance.
 */
public interface Maintenance {
    /**
     * Completes when no maintenance is happening.
     */
    Completable checkIsHappening();
}
