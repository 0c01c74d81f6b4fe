package io.realm;

import android.content.Context;

/**
 * Stand-in for Realm (its core is native and cannot load on the JVM): keeps the context and the
 * default configuration. No realm is opened.
 */
public final class Realm {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (applicationContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        defaultConfiguration = configuration;
    }
}
