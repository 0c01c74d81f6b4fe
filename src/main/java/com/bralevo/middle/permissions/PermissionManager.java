package com.bralevo.middle.permissions;

/**
 * The app's runtime permissions, given by MiddleLayer.getPermissionManager.
 */
public interface PermissionManager {
}
