package io.realm;

/**
 * Stand-in for Realm's migration callback: brings a realm from oldVersion to newVersion.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
