/*
 * Keeps the context given at construction and adds no behaviour to the PermissionManager
 * interface.
 */
package com.bralevo.middle.permissions;

import android.content.Context;

public class PermissionManagerImpl implements PermissionManager {
    private final Context context;

    public PermissionManagerImpl(Context context) {
        this.context = context;
    }
}
