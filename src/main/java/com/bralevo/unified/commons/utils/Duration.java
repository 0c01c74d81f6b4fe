package com.bralevo.unified.commons.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named stopwatches: the time from start(name) to end(name), in milliseconds.
 */
public final class Duration {
    private static final Map<String, Long> starts = new ConcurrentHashMap<>();
    private static final Map<String, Long> durations = new ConcurrentHashMap<>();

    private Duration() {
    }

    public static void start(String name) {
        starts.put(name, System.nanoTime());
    }

    public static void end(String name) {
        Long start = starts.remove(name);
        if (start != null) {
            durations.put(name, (System.nanoTime() - start) / 1000000);
        }
    }

    /**
     * The last measured time of the name; 0 before one was measured.
     */
    public static long duration(String name) {
        Long duration = durations.get(name);
        return duration != null ? duration : 0;
    }
}
