/*
 * Supplies Fresco's image pipeline with fixed thread pools made when the supplier is built. Reads
 * and writes share one two-thread pool, decoding gets one thread per available core, and
 * background work gets two threads. Lightweight work gets a single thread. Every thread is a named
 * daemon that drops to background priority before running its task, so image work yields to the UI
 * thread and does not keep the process alive.
 */
package com.bralevo.unified.utils;

import android.os.Process;

import com.facebook.imagepipeline.core.ExecutorSupplier;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Fresco's threads: two for disk reads and writes, one for decoding per core, two for background
 * work and one for light background work, all at background priority.
 */
public class FrescoExecutorSupplier implements ExecutorSupplier {
    /**
     * Read once when the class loads; a device reporting 8 cores gets 8 decode threads.
     */
    private static final int CORES = Runtime.getRuntime().availableProcessors();

    private final ExecutorService localStorage = Executors.newFixedThreadPool(2, threads("fresco-io"));
    private final ExecutorService decode = Executors.newFixedThreadPool(CORES, threads("fresco-decode"));
    private final ExecutorService background = Executors.newFixedThreadPool(2, threads("fresco-background"));
    private final ExecutorService lightweight = Executors.newSingleThreadExecutor(threads("fresco-light"));

    private static ThreadFactory threads(final String name) {
        return runnable -> {
            Thread thread = new Thread(() -> {
                // Set inside the new thread, because setThreadPriority without a thread id applies
                // to the calling thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    @Override
    public Executor forLocalStorageRead() {
        return localStorage;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return localStorage;
    }

    @Override
    public Executor forDecode() {
        return decode;
    }

    @Override
    public Executor forBackgroundTasks() {
        return background;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return lightweight;
    }
}
