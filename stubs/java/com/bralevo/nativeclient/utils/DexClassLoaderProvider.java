package com.bralevo.nativeclient.utils;

/**
 * Stand-in for the native game platform's class loader over the loaded dex modules: none is
 * loaded here, so it finds the app's own classes only.
 */
public final class DexClassLoaderProvider {
    private static final DexClassLoaderProvider INSTANCE = new DexClassLoaderProvider();

    private DexClassLoaderProvider() {
    }

    public static DexClassLoaderProvider getInstance() {
        return INSTANCE;
    }

    public ClassLoader getDexClassLoader() {
        return DexClassLoaderProvider.class.getClassLoader();
    }
}
