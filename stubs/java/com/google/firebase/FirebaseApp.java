package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase core SDK (the Firebase AARs are not on the registry used here): the
 * default app, made from the application context; it connects to nothing.
 */
public final class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }
}
