/*
 * Runs each request handler on a new daemon thread and keeps the started handlers in a
 * synchronized list so one can be removed or all closed at once. The execute method counts the
 * request, registers the handler, then starts the thread that createThread builds; subclasses may
 * override createThread.
 */
package server.threads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.RequestHandler;

public class AsyncRunner implements RequestRunner {

    protected long requestCount;

    private final List<RequestHandler> requests = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void remove(RequestHandler handler) {
        requests.remove(handler);
    }

    @Override
    public void closeAll() {
        // copy of the list for concurrency
        for (RequestHandler handler : new ArrayList<>(this.requests)) {
            handler.close();
        }
    }

    @Override
    public void execute(RequestHandler handler) {
        ++this.requestCount;
        this.requests.add(handler);
        createThread(handler).start();
    }

    protected Thread createThread(RequestHandler handler) {
        Thread t = new Thread(handler);
        t.setDaemon(true);
        // The counter is already incremented in execute, so the first thread is named with #1.
        t.setName("NanoHttpd Request Processor (#" + this.requestCount + ")");
        return t;
    }
}
