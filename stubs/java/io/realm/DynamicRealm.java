package io.realm;

/**
 * Stand-in for Realm's untyped realm handed to a migration.
 */
public final class DynamicRealm {
    private DynamicRealm() {
    }
}
