package com.bralevo.middle.configmanager;

import java.io.IOException;

/**
 * Config files kept on the device, each under the path of the URL it came from.
 */
public interface FileCache {
    void put(String url, String content) throws IOException;

    String get(String url) throws NoCachedFileException;

    /**
     * The file was never cached.
     */
    class NoCachedFileException extends IOException {
        public NoCachedFileException(String url) {
            super("No cached file for " + url);
        }
    }
}
