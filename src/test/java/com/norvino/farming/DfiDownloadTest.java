/*
 * Checks the DFI screen's download path end to end. A local HttpServer from DairyInfoServer serves
 * files under stubs/dairyinfo, and the JVM proxy properties send FileDownloader's requests to it.
 * AsyncTasks go to a paused executor, so each test decides when the download runs and can check
 * that no viewer starts before it ends. The tests cover a first tap that downloads and opens the
 * file, a second tap that reuses it, a failed fetch that leaves no file, and a device without a
 * PDF viewer.
 */
package com.norvino.farming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import dairyinfo.DairyInfoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The DFI document is fetched from the stand-in server through the proxy setting, then shown. */
@RunWith(RobolectricTestRunner.class)
public class DfiDownloadTest {
    /**
     * The response body must equal this file byte for byte; the path is relative to the test's
     * working directory.
     */
    private static final Path SERVED = Paths.get("stubs/dairyinfo/pashuposhan/DFI/raithu_adayam_rettimpunaku_margalu.pdf");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Queued tasks run only when runAll is called, which lets tapDocument count them and check
     * state in between.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private HttpServer server;

    @Before
    public void startStandIn() throws Exception {
        // Port 0 lets the system pick a free port; the proxy port below is read back from the
        // bound address.
        server = DairyInfoServer.start(0, Paths.get("stubs/dairyinfo"));
        // Setting the proxy means any URL FileDownloader opens, whatever its host, reaches this
        // local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Sends every AsyncTask of the screen to the paused executor instead of a background
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Write permission is granted before the screen is built, so a tap is not held up by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopStandIn() {
        // The properties are global to the JVM, so they are cleared to keep later tests from
        // routing HTTP through a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        executor.shutdownNow();
    }

    /** Taps c3, runs the download it started, and returns how many tasks that was. */
    private int tapDocument(DFIActivityPic1 dfi) {
        dfi.findViewById(R.id.c3).performClick();
        // Only when a download is queued can the test prove that the viewer waits for it. With
        // nothing queued, the viewer may already have started.
        if (executor.hasQueuedTasks()) {
            assertNull("no viewer before the download ends", shadowOf(app).getNextStartedActivity());
        }
        // runAll returns the number of tasks it ran: 1 when the tap started a download, 0 when the
        // file was already on storage.
        int tasks = executor.runAll();
        // Idling the main looper delivers the work the finished task posted back to the UI thread,
        // such as starting the viewer.
        shadowOf(Looper.getMainLooper()).idle();
        return tasks;
    }

    @Test
    public void tapDownloadsTheDocumentOnceAndOpensIt() throws Exception {
        DFIActivityPic1 dfi = Robolectric.buildActivity(DFIActivityPic1.class).setup().get();
        File file = new File(Environment.getExternalStorageDirectory(), "pashuposhan/raithu_adayam_rettimpunaku_margalu.pdf");

        // The first tap runs exactly one task and shows the "Downloading.." toast while the PDF is
        // fetched.
        assertEquals(1, tapDocument(dfi));
        assertTrue(ShadowToast.showedToast("Downloading.."));
        assertArrayEquals(Files.readAllBytes(SERVED), Files.readAllBytes(file.toPath()));
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The viewer gets a file Uri for the copy on external storage, not a content Uri.
        assertEquals(Uri.fromFile(file), viewer.getData());
        assertEquals("application/pdf", viewer.getType());

        ShadowToast.reset();
        // The second tap finds the file, so it queues no task and shows no toast, yet it still
        // opens the same Uri.
        assertEquals(0, tapDocument(dfi));
        assertFalse(ShadowToast.showedToast("Downloading.."));
        assertEquals(Uri.fromFile(file), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndTheNextTapFetchesIt() throws Exception {
        DFIActivityPic1 dfi = Robolectric.buildActivity(DFIActivityPic1.class).setup().get();
        File file = new File(Environment.getExternalStorageDirectory(), "pashuposhan/raithu_adayam_rettimpunaku_margalu.pdf");
        // With the server stopped, the connection fails, FileDownloader deletes the file, and no
        // viewer may start.
        server.stop(0);

        assertEquals(1, tapDocument(dfi));
        assertFalse(file.exists());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Starting the server again binds a new port and rewrites the proxy properties; @After
        // then stops this second server.
        startStandIn();
        assertEquals(1, tapDocument(dfi));
        assertArrayEquals(Files.readAllBytes(SERVED), Files.readAllBytes(file.toPath()));
        assertEquals(Uri.fromFile(file), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void withNoPdfViewerTheTapSaysSo() {
        // With checkActivities on, starting an intent that no activity resolves throws instead of
        // being recorded, and the screen must turn that into the toast.
        shadowOf(app).checkActivities(true);
        DFIActivityPic1 dfi = Robolectric.buildActivity(DFIActivityPic1.class).setup().get();
        tapDocument(dfi);
        assertTrue(ShadowToast.showedToast("No Application available to view PDF"));
    }
}
