/*
 * Tests that AsyncRunner runs each request handler on its own daemon thread and drops a handler
 * once that handler has ended. closeAll is expected to close only the handlers still running.
 * Handler blocks in handle until it is released or closed and notes its thread, so the test can
 * keep one handler running while another ends.
 */
package server.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.RequestHandler;

public class AsyncRunnerTest {
    /** Waits until it is released or closed, noting the thread it ran on. */
    static class Handler extends RequestHandler {
        /**
         * release unblocks handle; ended is counted down once run has returned, after the base
         * class's own ending work.
         */
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch ended = new CountDownLatch(1);
        volatile Thread thread;
        volatile boolean closed;

        Handler(RequestRunner runner) {
            super(runner);
        }

        @Override
        protected void handle() {
            // The thread is recorded before blocking, so the test can see it while the handler is
            // still running.
            thread = Thread.currentThread();
            try {
                // The five-second limit stops a handler from blocking forever if neither release
                // nor close is called.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void close() {
            // Setting closed before releasing lets the test tell a handler ended by closeAll from
            // one released by hand.
            closed = true;
            release.countDown();
        }

        @Override
        public void run() {
            // super.run is what ends the handler's run in the runner, so ended fires only after
            // that has happened.
            super.run();
            ended.countDown();
        }
    }

    /**
     * Records each removal, then lets AsyncRunner do its own.
     */
    static class TrackingRunner extends AsyncRunner {
        final List<RequestHandler> removed = new CopyOnWriteArrayList<>();

        @Override
        public void remove(RequestHandler handler) {
            removed.add(handler);
            super.remove(handler);
        }
    }

    @Test
    public void runsEachHandlerOnItsOwnDaemonThreadAndForgetsItWhenItEnds() throws Exception {
        TrackingRunner runner = new TrackingRunner();
        Handler first = new Handler(runner);
        Handler second = new Handler(runner);
        runner.execute(first);
        runner.execute(second);
        while (first.thread == null || second.thread == null) Thread.sleep(5);
        assertTrue(first.thread != second.thread);
        assertTrue(first.thread.isDaemon());
        // Threads are named by execution count, so the second execute gives "#2".
        assertEquals("NanoHttpd Request Processor (#2)", second.thread.getName());

        first.release.countDown();
        assertTrue(first.ended.await(5, TimeUnit.SECONDS));
        // Once first has ended it is the only handler removed; second is still blocked.
        assertEquals(List.of(first), runner.removed);

        // closeAll must close second, which is still running, and leave first alone, since it has
        // already gone.
        runner.closeAll();
        assertTrue(second.closed);
        assertTrue(second.ended.await(5, TimeUnit.SECONDS));
        assertTrue(!first.closed);
    }
}
