/*
 * Robolectric tests that drive AsyncHttpClient against a local HttpServer on a free port and
 * record what reaches the listeners. Each request test registers one listener under HASH, sends a
 * GET or an upload with a request code, and runs the main looper until loadResult has fired. The
 * same listener logs its onRequestSuccess and onRequestFail calls, so their arguments and count
 * can be compared with the HttpResult. Download tests instead collect progress and error texts per
 * file through OnDownloadProgressListener and wait for an expected last entry.
 */
package com.norreza.epwk_lib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.norreza.epwk_lib.R;
import com.norreza.weike.android.myapplication.WkApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How a reply or an error reaches the listener that every screen's request registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WkApplication.class)
public class AsyncHttpClientTest {

    /**
     * Passed both when the listener is registered and with each request; every HttpResult is
     * expected to carry it back through getHashCode.
     */
    private static final int HASH = 4711;
    private HttpServer server;
    private String base;
    private Context ctx;
    /**
     * Filled by loadResult; awaitResult requires exactly one entry once its wait ends.
     */
    private final List<HttpResult> results = new ArrayList<>();
    /**
     * Entries of the form success:code:text or fail:code:status, in the order the listener was
     * called.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", ex -> reply(ex, 200, "{\"status\":1,\"msg\":\"\\u6210\\u529f\",\"data\":[]}"));
        server.createContext("/empty", ex -> reply(ex, 200, ""));
        server.createContext("/fail", ex -> reply(ex, 500, "boom"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange ex, int code, String body) throws java.io.IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        // An empty body is declared with length -1, which HttpServer takes as no body at all;
        // otherwise the exact byte length is declared.
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private AsyncHttpClient clientWithListener() {
        AsyncHttpClient client = new AsyncHttpClient(ctx);
        client.addOnLoadResultListener(new AsyncHttpClient.OnLoadResultListener() {
            @Override
            public void loadResult(HttpResult result) {
                results.add(result);
            }

            @Override
            public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData,
                                         HttpResult.HttpResultLoadState loadState, String tag) {
                calls.add("success:" + requestCode + ":" + enCoderData);
            }

            @Override
            public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                                      HttpResult.HttpResultLoadState loadState, String log) {
                calls.add("fail:" + requestCode + ":" + status);
            }
        }, HASH);
        return client;
    }

    /**
     * Progress and errors go into the same list as fileName:value, so awaitLast can wait for
     * either kind of ending.
     */
    private static AsyncHttpClient.OnDownloadProgressListener downloadListener(List<String> into) {
        return new AsyncHttpClient.OnDownloadProgressListener() {
            @Override
            public void onDownloadProgress(int progress, String path, String fileName, String tag) {
                into.add(fileName + ":" + progress);
            }

            @Override
            public void onDowanloadError(String errorMsg, String fileName, String tag) {
                into.add(fileName + ":" + errorMsg);
            }
        };
    }

    /**
     * Polls for up to 15 seconds, idling the main looper each round because the client's messages
     * are handed out there, until the last entry equals last. The final assertion then fails with
     * the actual last entry, or null if nothing arrived.
     */
    private static void awaitLast(List<String> got, String last) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while ((got.isEmpty() || !got.get(got.size() - 1).equals(last)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(last, got.isEmpty() ? null : got.get(got.size() - 1));
    }

    /**
     * Same 15-second loop as awaitLast; asserting size 1 afterwards also fails if a second
     * loadResult arrived before the check.
     */
    private HttpResult awaitResult() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void replyReachesListenerAsSuccessWithDecodedText() throws Exception {
        clientWithListener().asyncGet(base + "/ok", 7, HASH);
        HttpResult r = awaitResult();
        assertEquals(HttpResult.HttpResultStatus.SUCCESS, r.getStatus());
        assertEquals(HASH, r.getHashCode());
        assertEquals("{\"status\":1,\"msg\":\"\\u6210\\u529f\",\"data\":[]}", r.getUnCoderData());
        assertEquals("{\"status\":1,\"msg\":\"成功\",\"data\":[]}", r.getEnCoderData());
        assertEquals("[success:7:" + r.getEnCoderData() + "]", calls.toString());
    }

    @Test
    public void emptyReplyIsAServiceError() throws Exception {
        // An empty 200 body counts as SERVICE_ERROR, the same status an HTTP 500 gets below.
        clientWithListener().asyncGet(base + "/empty", 8, HASH);
        HttpResult r = awaitResult();
        assertEquals(HttpResult.HttpResultStatus.SERVICE_ERROR, r.getStatus());
        assertEquals("[fail:8:SERVICE_ERROR]", calls.toString());
    }

    @Test
    public void httpErrorReachesListenerAsServiceError() throws Exception {
        clientWithListener().asyncGet(base + "/fail", 9, HASH);
        HttpResult r = awaitResult();
        assertEquals(HttpResult.HttpResultStatus.SERVICE_ERROR, r.getStatus());
        assertEquals(ctx.getString(R.string.lib_net_errors), r.getLog());
        // On an HTTP error no reply text is kept, and the log carries the lib_net_errors string.
        assertNull(r.getUnCoderData());
        assertEquals("[fail:9:SERVICE_ERROR]", calls.toString());
    }

    @Test
    public void withoutNetworkTheListenerGetsNetErrorAndNoRequestIsSent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the client must answer NET_ERROR with the lib_net_conn_error
        // text, and hits proves the server was never contacted.
        shadowOf(cm).setActiveNetworkInfo(null);
        final int[] hits = {0};
        server.createContext("/count", ex -> { hits[0]++; reply(ex, 200, "x"); });
        clientWithListener().asyncGet(base + "/count", 10, HASH);
        HttpResult r = awaitResult();
        assertEquals(HttpResult.HttpResultStatus.NET_ERROR, r.getStatus());
        assertEquals(ctx.getString(R.string.lib_net_conn_error), r.getLog());
        assertEquals(0, hits[0]);
        // Checked with contains, since this test only requires that the failure entry is present.
        assertTrue(calls.contains("fail:10:NET_ERROR"));
    }

    @Test
    public void uploadWithoutFieldsStillReachesTheListener() throws Exception {
        // Both null arguments still produce a normal SUCCESS reply and one success call.
        clientWithListener().asyncUploadPost(base + "/ok", null, null, 11, HASH);
        HttpResult r = awaitResult();
        assertEquals(HttpResult.HttpResultStatus.SUCCESS, r.getStatus());
        assertEquals("[success:11:" + r.getEnCoderData() + "]", calls.toString());
    }

    @Test
    public void twoDownloadsEachReportToTheirOwnListener() throws Exception {
        server.createContext("/a", ex -> reply(ex, 200, "aaa"));
        server.createContext("/b", ex -> reply(ex, 200, "bbb"));
        List<String> a = new ArrayList<>();
        List<String> b = new ArrayList<>();
        AsyncHttpClient client = new AsyncHttpClient(ctx);
        String dir = ctx.getCacheDir().getPath();
        // Two downloads share one client, but each has its own listener; neither listener may
        // receive the other file's reports.
        client.asyncDownload(base + "/a", dir, "a.txt", "a", downloadListener(a));
        client.asyncDownload(base + "/b", dir, "b.txt", "b", downloadListener(b));
        // both run to their end before the main thread hands out their messages
        for (int i = 0; i < 500 && (new File(dir, "a.txt").length() < 3 || new File(dir, "b.txt").length() < 3); i++) {
            Thread.sleep(20);
        }
        // The loop above waits up to 10 seconds (500 rounds of 20 ms) for both files to hold all 3
        // bytes, and the extra pause comes before the looper is run.
        Thread.sleep(300);
        awaitLast(a, "a.txt:100");
        awaitLast(b, "b.txt:100");
        // Compared as sets, so every entry each listener got must be its own file at 100, however
        // often it was repeated.
        assertEquals(Collections.singleton("a.txt:100"), new HashSet<>(a));
        assertEquals(Collections.singleton("b.txt:100"), new HashSet<>(b));
    }

    @Test
    public void downloadWithoutDeclaredLengthEndsAtFullProgress() throws Exception {
        server.createContext("/chunked", ex -> {
            // A length of 0 makes HttpServer send the body chunked, so the reply declares no size,
            // and the client must still finish at 100.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) {
                os.write("abc".getBytes(StandardCharsets.UTF_8));
            }
        });
        List<String> got = new ArrayList<>();
        new AsyncHttpClient(ctx).asyncDownload(base + "/chunked", ctx.getCacheDir().getPath(), "c.txt", "c", downloadListener(got));
        awaitLast(got, "c.txt:100");
        // For this 3-byte body the list must hold exactly one entry: no intermediate progress and
        // no error.
        assertEquals("[c.txt:100]", got.toString());
    }

    @Test
    public void downloadEndingShortOfItsLengthIsAnError() throws Exception {
        server.createContext("/short", ex -> {
            // 100 bytes are declared but only 10 are written before the handler throws.
            ex.sendResponseHeaders(200, 100);
            ex.getResponseBody().write(new byte[10]);
            ex.getResponseBody().flush();
            throw new java.io.IOException("cut"); // the server closes the connection with 90 bytes unsent
        });
        List<String> got = new ArrayList<>();
        new AsyncHttpClient(ctx).asyncDownload(base + "/short", ctx.getCacheDir().getPath(), "s.txt", "s", downloadListener(got));
        // A body cut short of its declared length must end with the error text 下载不完整 as the last
        // entry.
        awaitLast(got, "s.txt:下载不完整");
    }
}
