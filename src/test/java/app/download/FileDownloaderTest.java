/*
 * Robolectric tests of FileDownloader against a local HttpServer on a free port that serves a
 * fixed 300,000-byte body. /file honours the start of a Range header and records each header,
 * while /gz compresses its answer when asked to. Each test starts a download with a Recorder as
 * both listeners, and await pumps the main looper until the file is ready or has failed. The tests
 * then check the files on disk: the final file, and the .tp file beside it. The path field chooses
 * which context the URL reaches.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled with i * 31 as bytes in startServer, so the content differs by position and a
     * misplaced range would fail the byte comparison.
     */
    private final byte[] body = new byte[300_000];
    private HttpServer server;
    /**
     * Range headers in request order, with null for a request that had none.
     */
    private final List<String> ranges = new ArrayList<>();
    /**
     * volatile because the test thread sets it and the server thread reads it between chunks.
     */
    private volatile int chunkDelayMs;
    private String path = "/file";

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Takes the number before the dash: "bytes=100000-" gives 100000, and a request
            // without the header starts at 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            // 206 for a range, 200 otherwise; the length sent is what remains, 300000 - 100000 =
            // 200000 bytes in that example.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // Writes 8192-byte chunks and flushes each one, so a delay between chunks can let
                // a test stop a download partway.
                for (int at = from; at < body.length; at += 8192) {
                    out.write(body, at, Math.min(8192, body.length - at));
                    out.flush();
                    if (chunkDelayMs > 0) Thread.sleep(chunkDelayMs);
                }
            } catch (Exception ignored) {
            }
        });
        // Compresses its answer whenever the request accepts gzip.
        server.createContext("/gz", exchange -> {
            String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            boolean gzip = accept != null && accept.contains("gzip");
            if (gzip) exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // A length of 0 makes the response chunked, since the compressed size isn't known in
            // advance.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = gzip ? new GZIPOutputStream(exchange.getResponseBody()) : exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Records what the downloader reports, and on which thread. */
    private class Recorder implements FileDownloader.StateListener, FileDownloader.ProgressListener {
        String readyPath;
        /**
         * The postDelay flag given to onFileReady; the first download sees true, and repeating a
         * finished one sees false.
         */
        Boolean fresh;
        FileDownloader.DownloadState failed;
        boolean started;
        /**
         * Start offset of the first progress report; -1 until one arrives.
         */
        long firstStart = -1;
        /**
         * Cleared by any callback that runs off the main looper.
         */
        boolean allOnMain = true;

        private void check() {
            allOnMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override public void onStart() { check(); started = true; }
        @Override public void onFailed(FileDownloader.DownloadState state) { check(); failed = state; }
        @Override public void onFileReady(String savePath, boolean postDelay) { check(); readyPath = savePath; fresh = postDelay; }
        @Override public void onProgress(long total, long start, long progress) { check(); if (firstStart < 0) firstStart = start; }
        @Override public void onRetry(int retryCount) { check(); }

        /**
         * Either outcome ends the wait.
         */
        boolean done() { return readyPath != null || failed != null; }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20_000;
            // Sleeps, then idles the main looper so callbacks posted there run; after 20 s it
            // gives up and leaves the asserts to fail.
            while (!done() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            }
        }
    }

    private FileDownloader.DownloadHandle download(File save, String md5, int retries, Recorder recorder) {
        // Built from the path field at call time, so a test must change path before calling this.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return FileDownloader.download(RuntimeEnvironment.getApplication(), new FileDownloader.DownloadRequest() {
            @Override public String getUrl() { return url; }
            @Override public String getSavePath() { return save.getPath(); }
            @Override public String getMd5() { return md5; }
            // The expected size is always the full body.
            @Override public long getFileSize() { return body.length; }
            @Override public int getRetryCount() { return retries; }
            @Override public boolean isWifiOnly() { return false; }
            // The key is the save file's name, which differs between the tests.
            @Override public String getKey() { return save.getName(); }
            @Override public FileDownloader.StateListener getListener() { return recorder; }
            @Override public FileDownloader.ProgressListener getProgressListener() { return recorder; }
        });
    }

    /**
     * Lower-case hex MD5 of body, the form passed as the expected checksum.
     */
    private String md5() throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(body)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Test
    public void downloadsChecksAndReportsOnTheMainThread() throws Exception {
        File save = new File(tmp.getRoot(), "a/game.apk");
        Recorder recorder = new Recorder();
        download(save, md5(), 1, recorder);
        recorder.await();
        assertEquals(save.getPath(), recorder.readyPath);
        assertTrue(recorder.fresh);
        assertTrue(recorder.started);
        assertTrue(recorder.allOnMain);
        assertArrayEquals(body, Files.readAllBytes(save.toPath()));
        // A finished download leaves no .tp file behind.
        assertFalse(new File(save.getPath() + ".tp").exists());

        Recorder again = new Recorder();
        download(save, md5(), 1, again);
        again.await();
        assertEquals(Boolean.FALSE, again.fresh);
        // Downloading again to a matching finished file reports ready with fresh false and makes
        // no new request: ranges still holds only the first run's entry.
        assertEquals(1, ranges.size());
    }

    @Test
    public void resumesAPartialTempFileFromItsLength() throws Exception {
        File save = new File(tmp.getRoot(), "resume.apk");
        // A .tp file holding the first 100,000 bytes makes the downloader ask for "bytes=100000-"
        // and report its first progress from 100000.
        Files.write(new File(save.getPath() + ".tp").toPath(), Arrays.copyOf(body, 100_000));
        Recorder recorder = new Recorder();
        download(save, md5(), 1, recorder);
        recorder.await();
        assertEquals(Arrays.asList("bytes=100000-"), ranges);
        assertEquals(100_000, recorder.firstStart);
        assertArrayEquals(body, Files.readAllBytes(save.toPath()));
    }

    @Test
    public void aServerThatCompressesWhenAskedStillGivesTheFileItself() throws Exception {
        // Switches the URL to /gz before download builds it.
        path = "/gz";
        File save = new File(tmp.getRoot(), "gz.apk");
        Recorder recorder = new Recorder();
        download(save, md5(), 1, recorder);
        recorder.await();
        assertEquals(save.getPath(), recorder.readyPath);
        // The saved bytes must equal the uncompressed body, whatever the server sent compressed.
        assertArrayEquals(body, Files.readAllBytes(save.toPath()));
    }

    @Test
    public void aWrongMd5EndsAsIllMd5() throws Exception {
        File save = new File(tmp.getRoot(), "bad.apk");
        Recorder recorder = new Recorder();
        // An MD5 that can't match the body; even with 2 retries the end state must be ILL_MD5, and
        // no final file may exist.
        download(save, "0123456789abcdef0123456789abcdef", 2, recorder);
        recorder.await();
        assertEquals(FileDownloader.DownloadState.ILL_MD5, recorder.failed);
        assertFalse(save.exists());
    }

    private static void awaitBytes(File file) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        // Polls until the temp file has any bytes, for at most 20 s.
        while (file.length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void stopKeepsThePartialFileAndDeleteRemovesIt() throws Exception {
        // 30 ms between 8192-byte chunks spreads the 300,000 bytes over 37 chunks, about 1.1 s,
        // which leaves time to stop or delete mid-download.
        chunkDelayMs = 30;
        File stopped = new File(tmp.getRoot(), "stop.apk");
        Recorder stopRecorder = new Recorder();
        FileDownloader.DownloadHandle handle = download(stopped, null, 1, stopRecorder);
        awaitBytes(new File(stopped.getPath() + ".tp"));
        // stop must end with TASK_STOPPED and keep the partial .tp file.
        handle.stop();
        stopRecorder.await();
        assertEquals(FileDownloader.DownloadState.TASK_STOPPED, stopRecorder.failed);
        assertTrue(new File(stopped.getPath() + ".tp").length() > 0);

        File deleted = new File(tmp.getRoot(), "delete.apk");
        Recorder deleteRecorder = new Recorder();
        FileDownloader.DownloadHandle second = download(deleted, null, 1, deleteRecorder);
        awaitBytes(new File(deleted.getPath() + ".tp"));
        // delete must end with TASK_DELETED and remove the .tp file.
        second.delete();
        deleteRecorder.await();
        assertEquals(FileDownloader.DownloadState.TASK_DELETED, deleteRecorder.failed);
        assertFalse(new File(deleted.getPath() + ".tp").exists());
    }
}
