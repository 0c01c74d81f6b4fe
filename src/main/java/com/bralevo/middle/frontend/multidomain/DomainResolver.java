package com.bralevo.middle.frontend.multidomain;

import java.util.List;

import rx.Single;

/**
 * Finds the first domain of a list that answers.
 */
public interface DomainResolver {
    /**
     * Probes on subscription; emits null when no domain answers.
     */
    Single<String> getAvailableDomain(List<String> domains);
}
