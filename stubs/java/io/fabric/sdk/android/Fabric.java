package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK (no registry serves it): starts the kits it is given; nothing is
 * sent anywhere.
 */
public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.onStart(context);
        }
    }
}
