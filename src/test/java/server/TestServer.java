package server;


import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The server stand-in for the tests: started once, on the loopback port that the build reserved
 * and handed to the app as its server setting (jiasuqi.server).
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {}

    public static synchronized String ensure() {
        String url = System.getProperty("jiasuqi.server");
        if (server == null && !Boolean.getBoolean("jiasuqi.server.started")) {
            try {
                File dir = Files.createTempDirectory("stub-server").toFile();
                server = StubServer.start(URI.create(url).getPort(), dir);
                System.setProperty("jiasuqi.server.started", "true");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return url;
    }

    /** Runs the main looper until condition holds, or fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
