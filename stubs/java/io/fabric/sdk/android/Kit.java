package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for a kit of the Fabric SDK (no registry serves it): Fabric.with starts it.
 */
public abstract class Kit {
    protected abstract void onStart(Context context);
}
