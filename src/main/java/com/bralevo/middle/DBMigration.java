package com.bralevo.middle;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Brings the Realm database up to MiddleLayer's schema version. This app persists no Realm class,
 * so no version needs a schema step.
 */
public class DBMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
