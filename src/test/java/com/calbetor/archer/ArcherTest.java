/*
 * Robolectric tests for the Archer request pool, run against a local HttpServer on a port the
 * system picks. GET and JSON POST runnables report through their listeners into the events queue,
 * which next() drains with a timeout. Downloads are served byte ranges of a fixed 1000-byte file,
 * and the server records each Range header in ranges so a test can check where a download resumed.
 * The release latch holds the /late and /slow handlers mid-answer until a test opens it, which
 * lets a request be closed while it is in flight; tearDown opens it so no handler thread stays
 * blocked.
 */
package com.calbetor.archer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.calbetor.archer.listener.OnGetRunnableListener;
import com.calbetor.archer.runnables.DownRunnable;
import com.calbetor.archer.runnables.GetRunnable;
import com.calbetor.archer.runnables.JsonPostRunnable;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ArcherTest {
    /**
     * Filled in setUp so that byte i holds i cast to byte: positions 0 to 255 read 0 to 255, and
     * the values then wrap.
     */
    private static final byte[] FILE = new byte[1000];
    private HttpServer server;
    private String base;
    private Activity activity;
    /**
     * Every listener callback is recorded here as a short string, such as "1 GET hello" or
     * "preview 0 1000".
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Holds the Range header of each file request, or "late" once the /late handler is entered, so
     * a test can tell when the server is holding a request.
     */
    private final BlockingQueue<String> ranges = new LinkedBlockingQueue<>();
    /**
     * Opened once; each blocked handler waits on it for at most 5 seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private File saved;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < FILE.length; i++) FILE[i] = (byte) i;
        // Port 0 lets the system choose a free port; base reads it back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", ex -> reply(ex, 200, ex.getRequestMethod() + " hello"));
        server.createContext("/json", ex -> reply(ex, 200, "{\"method\":\"" + ex.getRequestMethod() + "\"}"));
        server.createContext("/array", ex -> reply(ex, 200, "[1]"));
        server.createContext("/created", ex -> reply(ex, 201, "made"));
        server.createContext("/late", ex -> {
            ranges.add("late");
            try { release.await(5, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
            reply(ex, 200, "{\"method\":\"late\"}");
        });
        // The root context takes every path no other context claims, so /missing is answered with
        // 404.
        server.createContext("/", ex -> reply(ex, 404, "none"));
        com.sun.net.httpserver.HttpHandler file = ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Strips every non-digit from the header: "bytes=400-" gives 400 and "bytes=0-" gives
            // 0.
            int from = Integer.parseInt(range.replaceAll("\\D", ""));
            // A start at or past the end of the file gets 416 with no body.
            if (from >= FILE.length) { ex.sendResponseHeaders(416, -1); ex.close(); return; }
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-999/1000");
            // A length of 0 makes HttpServer use chunked encoding with no Content-Length, which is
            // how /chunked gives an unknown size. Otherwise the length is what remains: 600 for a
            // start of 400.
            ex.sendResponseHeaders(206, ex.getRequestURI().getPath().startsWith("/chunked") ? 0 : FILE.length - from);
            OutputStream out = ex.getResponseBody();
            // Sends and flushes 300 bytes first, so the client sees progress before a /slow answer
            // pauses.
            out.write(FILE, from, 300);
            out.flush();
            if (ex.getRequestURI().getPath().startsWith("/slow")) {
                try { release.await(5, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
            }
            // Write errors are ignored because a cancelled download may already have closed the
            // connection.
            try { out.write(FILE, from + 300, FILE.length - from - 300); out.close(); } catch (Exception ignored) { }
        };
        server.createContext("/app.bin", file);
        server.createContext("/slow", file);
        server.createContext("/chunked", file);
        // A cached pool lets several handlers run at once. This is needed because /slow and /late
        // block on release while other requests still have to be served.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The path a finished app.bin download is expected at. Deleting it means no test starts
        // with a saved file.
        saved = new File(activity.getExternalFilesDir(null), "app.bin");
        saved.delete();
        Archer.getInstance().init(activity);
    }

    @After
    public void tearDown() {
        // Frees any handler still waiting, so stopping the server leaves no thread blocked.
        release.countDown();
        server.stop(0);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange ex, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // The exact byte count is sent as Content-Length before the body.
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private String next() throws InterruptedException {
        // Callbacks arrive on pool threads, so this waits up to 10 seconds; a missing callback
        // fails the test instead of hanging it.
        String event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no callback", event);
        return event;
    }

    private GetRunnable get(String url) {
        return new GetRunnable(url, new OnGetRunnableListener() {
            @Override
            public void onSuccess(int code, InputStreamReader reader) {
                try {
                    // Records the code Archer passes, which is not the HTTP status, and the first
                    // line of the body.
                    events.add(code + " " + new BufferedReader(reader).readLine());
                } catch (Exception e) {
                    events.add(e.toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                events.add("failure " + code);
            }
        });
    }

    private DownRunnable download(String url) {
        return new DownRunnable(activity).setUrl(url).setListener(new DownRunnable.OnDownRunnableListener() {
            public void onPreview(long start, long total) { events.add("preview " + start + " " + total); }
            public void onProgress(long start, long current, long total) { events.add("progress " + current); }
            public void onComplete(int level, String path) { events.add("complete " + level + " " + path); }
            public void onCancel(int level, String msg) { events.add("cancel " + level + " " + msg); }
            public void onFailure(int level, String msg) { events.add("failure " + level + " " + msg); }
        });
    }

    @Test
    public void getHandsTheBodyOnAndReportsFailures() throws Exception {
        Archer.getInstance().getRequest(activity, get(base + "/hello"));
        // A successful GET is delivered with code 1 and the server's answer, which echoes the
        // method.
        assertEquals("1 GET hello", next());

        Archer.getInstance().getRequest(activity, get(base + "/missing"));
        // A 404 answer reaches onFailure with code -1.
        assertEquals("failure -1", next());

        // Binding and then closing a socket gives a port nothing listens on, so the connection is
        // refused; that also fails with -1.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closed.close();
        Archer.getInstance().getRequest(activity, get("http://127.0.0.1:" + closed.getLocalPort() + "/"));
        assertEquals("failure -1", next());

        // With no listener the runnable still finishes normally: its future yields null instead of
        // throwing.
        GetRunnable unheard = new GetRunnable(base + "/created", null);
        Archer.getInstance().getRequest(activity, unheard);
        assertNull(unheard.getFuture().get(10, TimeUnit.SECONDS));
    }

    @Test
    public void jsonPostParsesTheObjectAndRejectsOtherBodies() throws Exception {
        JsonPostRunnable.OnJsonPostRunnableCallback callback = new JsonPostRunnable.OnJsonPostRunnableCallback() {
            public void onSuccess(int level, JSONObject json) { events.add("json " + json.optString("method")); }
            public void onFailure(int level, String msg) { events.add("failure " + level); }
            public void onCancel(int level, String msg) { events.add("cancel"); }
        };
        Archer.getInstance().postRequest(activity, new JsonPostRunnable().setUrl(base + "/json").setOnJsonPostRunnableCallback(callback));
        // The response object is parsed and handed to onSuccess; the server echoes POST as the
        // method.
        assertEquals("json POST", next());

        Archer.getInstance().postRequest(activity, new JsonPostRunnable().setUrl(base + "/array").setOnJsonPostRunnableCallback(callback));
        // A JSON array is not an object, so it fails with level 1.
        assertEquals("failure 1", next());

        JsonPostRunnable late = new JsonPostRunnable().setUrl(base + "/late").setOnJsonPostRunnableCallback(callback);
        Archer.getInstance().postRequest(activity, late);
        // Waits until the server is holding the request before closing it, so the close happens
        // mid-flight.
        assertEquals("late", ranges.poll(10, TimeUnit.SECONDS));
        Archer.getInstance().close(late);
        release.countDown();
        // Once the answer arrives, the closed request reports cancel, and the poll below shows
        // that no success follows it.
        assertEquals("cancel", next());
        assertNull(events.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void downloadWritesResumesAndWaitsForPermission() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Archer.getInstance().downOperate(activity, download(base + "/app.bin"));
        // A fresh download asks from byte 0.
        assertEquals("bytes=0-", ranges.poll(10, TimeUnit.SECONDS));
        // preview gives the start and the total size: 0 and 1000 here.
        assertEquals("preview 0 1000", next());
        String event;
        // Skips progress events up to the first event of another kind, which must be completion at
        // level 1 with the saved path.
        while ((event = next()).startsWith("progress")) { }
        assertEquals("complete 1 " + saved.getAbsolutePath(), event);
        assertArrayEquals(FILE, Files.readAllBytes(saved.toPath()));

        saved.delete();
        File partial = new File(saved.getPath() + ".downloading");
        // A 400-byte .downloading file beside the target is the partial download to resume.
        try (FileOutputStream out = new FileOutputStream(partial)) { out.write(FILE, 0, 400); }
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Archer.getInstance().downOperate(activity, download(base + "/app.bin"));
        // Without storage permission nothing is reported. Archer instead asks for the permission
        // with its own request code.
        assertNull(events.poll(300, TimeUnit.MILLISECONDS));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Archer.WRITE_EXTERNAL_STORAGE_CODE, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // A result with another request code, or with empty arrays, must not start the waiting
        // download; the poll on ranges confirms no request reached the server.
        Archer.getInstance().onRequestPermissionsResult(activity, 7, storage, granted);
        Archer.getInstance().onRequestPermissionsResult(activity, Archer.WRITE_EXTERNAL_STORAGE_CODE, new String[0], new int[0]);
        assertNull(ranges.poll(300, TimeUnit.MILLISECONDS));
        // Only the matching grant starts the download, and it resumes at byte 400.
        Archer.getInstance().onRequestPermissionsResult(activity, Archer.WRITE_EXTERNAL_STORAGE_CODE, storage, granted);
        assertEquals("bytes=400-", ranges.poll(10, TimeUnit.SECONDS));
        // The start is 400 and the total 1000, not the 600 bytes this answer carries.
        assertEquals("preview 400 1000", next());
        while ((event = next()).startsWith("progress")) { }
        assertTrue(event.startsWith("complete 1"));
        assertArrayEquals(FILE, Files.readAllBytes(saved.toPath()));
        // The completed file replaces the partial one.
        assertFalse(partial.exists());
        // A second grant finds nothing waiting, so no request is made.
        Archer.getInstance().onRequestPermissionsResult(activity, Archer.WRITE_EXTERNAL_STORAGE_CODE, storage, granted);
        assertNull(ranges.poll(300, TimeUnit.MILLISECONDS));

        // A partial file that already holds every byte is the download; a chunked answer is read to its end
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(saved.renameTo(partial));
        Archer.getInstance().downOperate(activity, download(base + "/app.bin"));
        // Completion at level 3 is the very first event, with no preview or progress before it.
        assertEquals("complete 3 " + saved.getAbsolutePath(), next());
        assertArrayEquals(FILE, Files.readAllBytes(saved.toPath()));
        saved.delete();
        Archer.getInstance().downOperate(activity, download(base + "/chunked/app.bin"));
        // Without a Content-Length the total is reported as -1, yet the file still ends up whole.
        assertEquals("preview 0 -1", next());
        while ((event = next()).startsWith("progress")) { }
        assertEquals("complete 1 " + saved.getAbsolutePath(), event);
        assertArrayEquals(FILE, Files.readAllBytes(saved.toPath()));

        // With no active network the download fails at once, with level -1 and the message shown.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Archer.getInstance().downOperate(activity, download(base + "/app.bin"));
        assertEquals("failure -1 网络异常", next());
    }

    @Test
    public void closeStopsOnlyThatRunningDownloadAndKeepsThePartialFile() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each /slow answer sends 300 bytes and then stalls on release, so this download stays in
        // flight.
        DownRunnable runnable = download(base + "/slow/app.bin");
        Archer.getInstance().downOperate(activity, runnable);
        assertEquals("preview 0 1000", next());
        assertEquals("progress 300", next());
        // A second download to another file runs alongside the first.
        Archer.getInstance().downOperate(activity, download(base + "/slow/other.bin"));
        assertEquals("preview 0 1000", next());
        assertEquals("progress 300", next());
        // Closing the first download reports cancel with level -1 and the message cancel.
        Archer.getInstance().close(runnable);
        assertEquals("cancel -1 cancel", next());
        // A download with no listener is started and closed, to check that closing it throws
        // nothing.
        DownRunnable unheard = new DownRunnable(activity).setUrl(base + "/slow/third.bin");
        Archer.getInstance().downOperate(activity, unheard);
        Archer.getInstance().close(unheard);
        // Lets the remaining server answers finish.
        release.countDown();
        String event;
        while ((event = next()).startsWith("progress")) { }
        // Only other.bin completes, and the closed downloads add no events in the following 500
        // ms.
        assertTrue(event, event.startsWith("complete 1") && event.endsWith("other.bin"));
        assertNull(events.poll(500, TimeUnit.MILLISECONDS));
        // The cancelled app.bin is never moved into place, and its .downloading file keeps exactly
        // the 300 bytes received before the close.
        assertFalse(saved.exists());
        assertEquals(300, new File(saved.getPath() + ".downloading").length());
    }

    @Test
    public void shutdownNowDropsRequestsUntilThePoolIsStartedAgain() throws Exception {
        // After shutdownNow a request is dropped with no callback at all.
        Archer.getInstance().shutdownNow();
        Archer.getInstance().getRequest(activity, get(base + "/hello"));
        assertNull(events.poll(300, TimeUnit.MILLISECONDS));

        // startExecutorService makes the pool accept requests again.
        Archer.getInstance().startExecutorService();
        Archer.getInstance().getRequest(activity, get(base + "/hello"));
        assertEquals("1 GET hello", next());
    }
}
