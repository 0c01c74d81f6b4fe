/*
 * Exercises DownloadManager against a local HTTP server serving the WebFiles content, covering
 * pause and resume, cancel, and a download of a file the server lacks. A listener added in each
 * test records every state change in states. It also pushes each end of a run (Paused, Downloaded
 * or a failure) into ends, which the tests poll with a ten-second timeout. The same listener can
 * pause one chosen item at its first progress callback, so a test reaches a partly fetched
 * download without guessing at timing.
 */
package com.bralevo.middle.downloadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.WebFiles;

/**
 * Downloads as the more-apps rows start, pause and cancel them, against the web stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Local copy of the file the server serves at apps/sample_poker.apk, read to compare bytes
     * after the download; the path is relative to the working directory.
     */
    private static final File PACKAGE = new File("stubs/server/data/web/apps/sample_poker.apk");
    private static HttpServer web;
    private static String base;

    /**
     * A thread-safe list, as listener callbacks and the test thread both touch it.
     */
    private final List<DownloadItem.State> states = new CopyOnWriteArrayList<>();
    /**
     * Gets only Paused, Downloaded and failure states, so a poll waits for a run to end rather
     * than for any state change.
     */
    private final BlockingQueue<DownloadItem.State> ends = new LinkedBlockingQueue<>();
    private Application context;
    private DownloadManager manager;

    @BeforeClass
    public static void startWebServer() throws Exception {
        // One server for the whole class; port 0 picks a free port, and base keeps its trailing
        // slash so file paths can be added directly.
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        WebFiles.register(web);
        web.start();
        base = "http://127.0.0.1:" + web.getAddress().getPort() + "/web/";
    }

    @AfterClass
    public static void stopWebServer() {
        web.stop(0);
    }

    @Before
    public void initAsMiddleLayerDoes() {
        context = RuntimeEnvironment.getApplication();
        // Init runs before each test, so each test takes the manager from a fresh init with the
        // test's application context.
        DownloadManager.init(context);
        manager = DownloadManager.get();
    }

    /** Records the states; pauses the item at its first chunk when asked. */
    private void listen(DownloadItem pauseAtFirstChunk) {
        manager.addListener(new DownloadService.DownloadServiceListener() {
            // Makes sure the pause is sent just once, so the progress of the resumed run passes
            // through.
            private boolean paused;

            @Override
            public void onProgress(DownloadItem item, long downloadedSize, long totalSize) {
                if (item.equals(pauseAtFirstChunk) && !paused) {
                    paused = true;
                    manager.pauseDownload(item);
                }
            }

            @Override
            public void stateChanged(DownloadItem item) {
                states.add(item.getState());
                if (item.getState() == DownloadItem.State.Paused || item.getState() == DownloadItem.State.Downloaded) {
                    ends.add(item.getState());
                }
            }

            @Override
            public void onFailed(DownloadItem item, Exception exception) {
                // Adds the item's state at failure; the missing-file test expects it to be Failed.
                ends.add(item.getState());
            }
        });
    }

    @Test
    public void aPausedDownloadGoesOnFromWhereItStoppedAndStaysDownloaded() throws Exception {
        DownloadItem item = manager.getDownloadItem("com.example.poker", base + "apps/sample_poker.apk");
        listen(item);
        byte[] whole = Files.readAllBytes(PACKAGE.toPath());

        manager.startDownload(item);
        assertEquals(DownloadItem.State.Paused, ends.poll(10, TimeUnit.SECONDS));
        int pausedAt = (int) item.getDownloadedSize();
        // The size at the pause must lie strictly between zero and the file length, which shows
        // the pause came mid-file.
        assertTrue(pausedAt > 0 && pausedAt < whole.length);
        // Marks the fetched part, so the end shows that it was kept and only the rest fetched.
        byte[] marked = new byte[pausedAt];
        Arrays.fill(marked, (byte) 'x');
        // If the pause came at 4096 bytes, the final file must hold 4096 x bytes followed by the
        // real bytes from offset 4096 on; a refetch from zero would replace the x bytes.
        Files.write(DownloadService.partFile(item).toPath(), marked);

        manager.startDownload(item);
        assertEquals(DownloadItem.State.Downloaded, ends.poll(10, TimeUnit.SECONDS));
        // The full sequence over both runs: each start goes InQueue then Downloading, ending
        // Paused the first time and Downloaded the second.
        assertEquals(Arrays.asList(DownloadItem.State.InQueue, DownloadItem.State.Downloading, DownloadItem.State.Paused,
                DownloadItem.State.InQueue, DownloadItem.State.Downloading, DownloadItem.State.Downloaded), states);
        byte[] expected = whole.clone();
        System.arraycopy(marked, 0, expected, 0, pausedAt);
        assertArrayEquals(expected, Files.readAllBytes(item.getFile().toPath()));
        assertEquals(whole.length, item.getTotalSize());

        // The next start of the app finds it complete.
        DownloadManager.init(context);
        // After init runs again, the item looked up for the same package and URL must report
        // Downloaded and the full size.
        DownloadItem again = DownloadManager.get().getDownloadItem("com.example.poker", base + "apps/sample_poker.apk");
        assertEquals(DownloadItem.State.Downloaded, again.getState());
        assertEquals(whole.length, again.getDownloadedSize());
    }

    @Test
    public void cancelDropsWhatWasFetchedAndAMissingFileFails() throws Exception {
        DownloadItem item = manager.getDownloadItem("com.example.poker", base + "apps/sample_poker.apk");
        listen(item);
        manager.startDownload(item);
        assertEquals(DownloadItem.State.Paused, ends.poll(10, TimeUnit.SECONDS));
        assertTrue(DownloadService.partFile(item).isFile());

        manager.cancelDownload(item);
        // Checked right away with no poll, so state, size and part file must already be reset when
        // cancelDownload returns.
        assertEquals(DownloadItem.State.NotStarted, item.getState());
        assertEquals(0, item.getDownloadedSize());
        assertFalse(DownloadService.partFile(item).exists());

        // A URL the server has no file for; the run must end Failed and leave no final file.
        DownloadItem missing = manager.getDownloadItem("com.bralevo.missing", base + "apps/missing.apk");
        manager.startDownload(missing);
        assertEquals(DownloadItem.State.Failed, ends.poll(10, TimeUnit.SECONDS));
        assertFalse(missing.getFile().exists());
    }
}
